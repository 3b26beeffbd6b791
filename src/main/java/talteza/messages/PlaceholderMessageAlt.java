package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Like PlaceholderMessage, declares no fields and only names its empty element.
 */
public class PlaceholderMessageAlt extends ElementAdapter {

    public PlaceholderMessageAlt() {
    }

	/** Writes the empty talteza:SignatureData element. */
	@Override
	public XmlElement toElement() {
		return new XmlElement("talteza:SignatureData");
	}
}
