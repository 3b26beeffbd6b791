package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Declares no fields; only names its empty element.
 */
public class EmptyElement extends ElementAdapter {

	/** Writes the empty talteza:CommandRequestList element. */
	@Override
	public XmlElement toElement() {
		return new XmlElement("talteza:CommandRequestList");
	}
}
