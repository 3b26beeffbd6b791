/*
 * Wraps a talteza:LoyaltyInformationList element as a list of LoyaltyInformation entries, parsed
 * from each matching child and written back by toElement as one child per entry.
 */
package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Collects every talteza:LoyaltyInformation child in document order. With none present, the list is
 * empty.
 */
public class LoyaltyInformationList extends ElementAdapter {
	private final List<LoyaltyInformation> loyaltyInformation = new ArrayList<LoyaltyInformation>();

	public LoyaltyInformationList(XmlElement elem) {
		for(XmlElement elemChild:getElements(elem,"talteza:LoyaltyInformation"))
			loyaltyInformation.add(new LoyaltyInformation(elemChild));
	}
	
	@Override
	public XmlElement toElement() {
		XmlElement elem = new XmlElement("talteza:LoyaltyInformationList");
		for(LoyaltyInformation loyalty:loyaltyInformation)
			addElement(elem,"talteza:LoyaltyInformation",loyalty);
		return elem;
	}
	
	/**
	 * Returns the field itself, so entries added or removed through it change what toElement
	 * writes.
	 */
	public List<LoyaltyInformation> getLoyaltyInformation() {
		return loyaltyInformation;
	}

	/**
	 * Delegates to getLoyaltyInformation and returns the same list.
	 */
	public List<LoyaltyInformation> getLoyaltyInformations() {
		return getLoyaltyInformation();
	}
}
