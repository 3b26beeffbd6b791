package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Wraps the talteza:KernelVersion children of a list element and keeps them in document order. With
 * no children the list is empty, never null.
 */
public class KernelVersionList extends ElementAdapter {

    private final List<KernelVersion> kernelVersions = new ArrayList<>();

    public KernelVersionList(final XmlElement e) {
        for (final XmlElement xmlElement : getChildElements(e, "talteza:KernelVersion")) {
            kernelVersions.add(new KernelVersion(xmlElement));
        }
    }

    @Override
    public XmlElement toElement() {
        final XmlElement e = new XmlElement("talteza:KernelVersionList");
        for (final KernelVersion kernelVersion : kernelVersions) {
            addChild(e, "talteza:KernelVersion", kernelVersion);
        }
        return e;
    }

    /**
     * Returns the live list, so edits appear in toElement.
     */
    public List<KernelVersion> getKernelVersions() { return this.kernelVersions; }
}
