/*
 * Reads and writes a talteza:FinalAmount element whose own text is the amount, with optional
 * Currency, Exponent and AdjustmentResult children.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

public class FinalAmount extends ElementAdapter {

	//-- Members --
	private Long		amount		= 0L;
	private String		currency	= null;
	private Long		exponent	= null;
	private Integer		adjustmentResult = null;
	
	//-- Constructors --
	public FinalAmount(XmlElement element) {
		// The amount is the element's own text. Non-numeric text makes Long.parseLong throw
		// NumberFormatException.
		amount       			= !element.getText().isEmpty() ? Long.parseLong(element.getText()) : 0L;
		if (hasElement(element, "Currency"))
			currency 			= getElementText(element, "Currency");
		if (hasElement(element, "Exponent"))
			exponent 			= !getElementText(element, "Exponent").isEmpty()? Long.parseLong(getElementText(element, "Exponent")) : 0L;
		// Parsed as an Integer, unlike Exponent, which is a Long. Empty text gives 0 and an absent
		// child stays null.
		if (hasElement(element, "AdjustmentResult"))
			adjustmentResult	= !getElementText(element, "AdjustmentResult").isEmpty()? Integer.parseInt(getElementText(element, "AdjustmentResult")) : 0;
	}

	//-- Methods --
	@Override
    public XmlElement toElement() {
		XmlElement xml = new XmlElement("talteza:FinalAmount");
		xml.setText(amount.toString());
		if (currency != null)
			addText(xml, "Currency", currency);
		if (exponent != null)
			addText(xml, "Exponent", exponent.toString());
		if (adjustmentResult != null)
			addText(xml, "AdjustmentResult", adjustmentResult.toString());
		return xml;
	}

	//-- Getters --
	public Integer getAdjustmentResult() {
		return adjustmentResult;
	}

	public String getCurrency() {
		return currency;
	}

	public Long getExponent() {
		return exponent;
	}

	public Long getAmount() {
		return amount;
	}

}
