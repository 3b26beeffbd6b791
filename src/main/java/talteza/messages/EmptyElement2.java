package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

// Element without content of its own; only names its empty element.
public class EmptyElement2 extends ElementAdapter {

	/** Writes the empty talteza:ResourceData element. */
	@Override
	public XmlElement toElement() {
		return new XmlElement("talteza:ResourceData");
	}
}
