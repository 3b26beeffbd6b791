/*
 * Reads and writes a talteza:AmountDue element whose text is the amount and whose Currency and
 * Exponent values are optional; the constructor parses a received element and toElement rebuilds
 * it.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

public class AmountDue extends ElementAdapter {
	private Long amount = 0L;
	private String currency = null;
	private Long exponent = null;
	
	public AmountDue(XmlElement elem) {
		// Empty text reads as 0, so writing it back gives "0"; non-numeric text makes
		// Long.parseLong throw NumberFormatException.
		amount = elem.getText().isEmpty() ? 0L : Long.parseLong(elem.getText());
		if(hasValue(elem,"Currency")) currency = getValue(elem,"Currency");
		if(hasValue(elem,"Exponent")) exponent = getValue(elem,"Exponent").isEmpty() ? 0L : Long.parseLong(getValue(elem,"Exponent"));
	}
	
	@Override
	public XmlElement toElement() {
		XmlElement elem = new XmlElement("talteza:AmountDue");
		elem.setText(amount.toString());
		if(currency!=null) addValue(elem,"Currency",currency);
		if(exponent!=null) addValue(elem,"Exponent",exponent.toString());
		return elem;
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
