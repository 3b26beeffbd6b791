/*
 * Holds a basket's item list and an optional loyalty authorization result, read from and written
 * back to a talteza:Basket element; items keep their document order both ways.
 */
package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

public class Basket extends ElementAdapter {

	//-- Members --
	private final List<Item>	items = new ArrayList<Item>();
	/**
	 * Null means the element was absent, and toElement then leaves it out; an empty element reads
	 * as 0.
	 */
	private Long				loyaltyAuthResult = null;
	
	//-- Constructors --
	public Basket() {
		
	}
	public Basket(XmlElement element) {
		// Every talteza:Item child becomes an Item, in document order. If there are none, the list
		// is empty.
		for (XmlElement x : getTaltezaElements(element, "talteza:Item")) {
			items.add(new Item(x));
		}
		
		if (hasTaltezaElement(element, "talteza:LoyaltyAuthResult"))
			loyaltyAuthResult = !getTaltezaElement(element, "talteza:LoyaltyAuthResult").getText().isEmpty() ? Long.parseLong(getTaltezaElement(element, "talteza:LoyaltyAuthResult").getText()) : 0L;
	}

	//-- Methods --

	@Override
    public XmlElement toElement() {
		XmlElement xml = new XmlElement("talteza:Basket");
		for (Item x : items) {
			addTaltezaElement(xml, "talteza:Item", x);
		}
		if (loyaltyAuthResult != null)
			addTaltezaText(xml, "talteza:LoyaltyAuthResult", loyaltyAuthResult.toString());
		return xml;
	}

	//-- Getters & Setters --

	public List<Item> getItems() {
		// Returns the live list, so callers add or remove items directly and the next toElement
		// call sees the change.
		return items;
	}

	public Long getLoyaltyAuthResult() {
		return loyaltyAuthResult;
	}

	public void setLoyaltyAuthResult(Long loyaltyAuthResult) {
		this.loyaltyAuthResult = loyaltyAuthResult;
	}

}
