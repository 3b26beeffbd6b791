package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Carries no fields; only names its empty element.
 */
public class EmptyResponse
extends KeyedElementAdapter
{
	public EmptyResponse()
	{
	}

	/** Writes the bare talteza:Response element; the key is unset. */
	@Override
	public XmlElement toElement()
	{
		return new XmlElement("talteza:Response");
	}

	@Override
	public String getKeyName() { return null; }

	@Override
	public String getKeyValue() { return null; }
}
