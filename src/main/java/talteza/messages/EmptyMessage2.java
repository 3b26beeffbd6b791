package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Carries no fields of its own; only names its empty element.
 */
public class EmptyMessage2 extends ElementAdapter {

	public EmptyMessage2() {
	}

	/** Writes the empty talteza:ResourceParameterList element. */
	@Override
	public XmlElement toElement() {
		return new XmlElement("talteza:ResourceParameterList");
	}
}
