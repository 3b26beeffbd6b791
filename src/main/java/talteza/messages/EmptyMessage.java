package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Declares no fields; only names its empty element.
 */
public class EmptyMessage extends ElementAdapter {

	/** Writes the empty talteza:AllowedAppList element. */
	@Override
	public XmlElement toElement() {
		return new XmlElement("talteza:AllowedAppList");
	}
}
