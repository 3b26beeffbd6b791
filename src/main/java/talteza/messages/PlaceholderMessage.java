package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Has no fields or constructor logic; only names its empty element.
 */
public class PlaceholderMessage extends ElementAdapter {

    public PlaceholderMessage() {
    }

	/** Writes the empty talteza:LoyaltyData element. */
	@Override
	public XmlElement toElement() {
		return new XmlElement("talteza:LoyaltyData");
	}
}
