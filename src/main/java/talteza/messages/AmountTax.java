/*
 * Holds a tax amount with an optional currency and exponent, read from or written to a
 * talteza:AmountTax element whose text is the amount and whose attributes carry the other two.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

public class AmountTax extends ElementAdapter {
    /**
     * Defaults to zero, so toElement always writes amount text even when nothing was set.
     */
    private Long amount = 0L;
    private String currency = null;
    private Long exponent = null;
    public AmountTax() {
    }
    public AmountTax(XmlElement e) {
        // Empty text gives 0, text such as "1250" gives 1250L, and non-numeric text makes
        // Long.parseLong throw NumberFormatException.
        this.amount = !e.getText().isEmpty() ? Long.parseLong(e.getText()) : 0L;
        if (hasAttribute(e, "Currency")) {this.currency = getAttribute(e, "Currency");}
        // A present but empty Exponent reads as 0, while an absent one stays null and is left out
        // again on output.
        if (hasAttribute(e, "Exponent")) {this.exponent = !getAttribute(e, "Exponent").isEmpty() ? Long.parseLong(getAttribute(e, "Exponent")) : 0L;}
    }
    @Override
    public XmlElement toElement() {
        XmlElement result = new XmlElement("talteza:AmountTax");
        result.setText(amount.toString());
        if (currency != null) {setAttribute(result, "Currency", currency);}
        if (exponent != null) {setAttribute(result, "Exponent", exponent.toString());}
        return result;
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
}
