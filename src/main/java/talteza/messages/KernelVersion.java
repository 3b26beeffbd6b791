/*
 * Wraps a kernel version: the element text is the version value, and KernelType is an optional
 * integer read from a child of that name and written back as an attribute.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

public class KernelVersion extends ElementAdapter {

    private String value = "";
    private Integer kernelType = null;

    /**
     * Leaves value "" and kernelType null, so toElement gives empty text and no KernelType
     * attribute.
     */
    public KernelVersion() {
        super();
    }

    public KernelVersion(XmlElement xml) {
        this.value = xml.getText();
        // Blank KernelType text becomes 0; non-numeric or out-of-int-range text makes
        // Integer.parseInt throw NumberFormatException.
        if (this.hasChild(xml, "KernelType"))
            this.kernelType = (this.getChildText(xml, "KernelType").isEmpty()) ? 0 : Integer.parseInt(this.getChildText(xml, "KernelType"));
    }

    @Override
    public XmlElement toElement() {

        XmlElement xml = new XmlElement("talteza:KernelVersion");

        xml.setText(this.value);
        if (this.kernelType != null) this.setAttribute(xml, "KernelType", this.kernelType.toString());

        return xml;
    }

    public Integer getKernelType() {

        return this.kernelType;
    }

    public String getValue() {

        return this.value;
    }
}
