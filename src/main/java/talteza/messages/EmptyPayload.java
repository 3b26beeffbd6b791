package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Payload without any content.
 */
public class EmptyPayload extends ElementAdapter {

	//-- Constructors --
	public EmptyPayload() {
		// No fields; toElement only names the empty element.
		super();
	}

	/** Writes the empty talteza:ReconciliationParameters element. */
	@Override
	public XmlElement toElement() {
		return new XmlElement("talteza:ReconciliationParameters");
	}
}
