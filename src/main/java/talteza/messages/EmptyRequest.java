package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Carries no fields; only names its empty element.
 */
public class EmptyRequest
extends ElementAdapter
{
	public EmptyRequest()
	{
	}

	/** Writes the empty talteza:BrandBar element. */
	@Override
	public XmlElement toElement() {
		return new XmlElement("talteza:BrandBar");
	}
}
