/*
 * Maps a talteza:UnitAmountDiscount element whose text is the amount, with optional Currency and
 * Exponent attributes. It reads and writes the same shape as AmountTotal under a different element
 * name.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

public class UnitAmountDiscount extends ElementAdapter {

	public UnitAmountDiscount() {
		amount = (long) 0;
		currency = null;
		exponent = null;
	}
	public UnitAmountDiscount(XmlElement root) {
		amount = (long) 0;
		currency = null;
		exponent = null;
		// Empty text yields 0 and "250" yields 250. An Exponent that is present but empty likewise
		// becomes 0 rather than null.
		amount = (root.getText().isEmpty()) ? 0 : Long.parseLong(root.getText());
		if(hasAttribute(root,"Currency")) {
			currency = getAttribute(root,"Currency");
		}
		if(hasAttribute(root,"Exponent")) {
			exponent = (getAttribute(root,"Exponent").isEmpty()) ? 0 : Long.parseLong(getAttribute(root,"Exponent")); 
		}
	}
	
	@Override
	public XmlElement toElement() {
		var root = new XmlElement("talteza:UnitAmountDiscount");
		// The amount is written unconditionally, so it needs to be non-null when this runs. Both
		// constructors start it at 0.
		root.setText(amount.toString());
		if(currency!=null) {
			setAttribute(root,"Currency",currency);
		}
		if(exponent!=null) {
			setAttribute(root,"Exponent",exponent.toString());
		}
		return root;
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
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public void setExponent(Long exponent) {
		this.exponent = exponent;
	}
	public void setAmount(Long amount) {
		this.amount = amount;
	}


	private Long amount;
	private String currency;
	private Long exponent;
}
