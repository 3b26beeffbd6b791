/*
 * Reads and writes a talteza:UnitAmountGross element whose own text is the amount, with optional
 * Currency and Exponent children. The no-argument constructor and the setters build one for
 * sending.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

public class UnitAmountGross extends ElementAdapter {

	//-- Members --
	private Long	amount		= 0L;
	private String	currency	= null;
	private Long	exponent	= null;
	
	//-- Constructors --
	public UnitAmountGross() {
		
	}
	public UnitAmountGross(XmlElement element) {
		// Empty element text maps to 0, and other non-numeric text makes Long.parseLong throw.
		amount       		= !element.getText().isEmpty() ? Long.parseLong(element.getText()) : 0L;
		if (hasElement(element, "Currency"))
			currency 		= getElementText(element, "Currency");
		if (hasElement(element, "Exponent"))
			exponent 		= !getElementText(element, "Exponent").isEmpty() ? Long.parseLong(getElementText(element, "Exponent")) : 0L;
	}

	//-- Methods --
	@Override
	public XmlElement toElement() {
		XmlElement xml = new XmlElement("talteza:UnitAmountGross");
		xml.setText(amount.toString());
		if (currency != null)
			addText(xml, "Currency", currency);
		// Exponent is written only when set, so a default instance yields just the amount text
		// "0".
		if (exponent != null)
			addText(xml, "Exponent", exponent.toString());
		return xml;
	}

	//-- Getters & Setters --
	public String getCurrency() {
		return currency;
	}

	public Long getExponent() {
		return exponent;
	}

	public Long getAmount() {
		return amount;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setExponent(Long exponent) {
		this.exponent = exponent;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
	}
}
