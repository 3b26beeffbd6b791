/*
 * Carries a tip amount whose number is the element's own text, with optional Currency and Exponent
 * children. One constructor reads these from an XmlElement; the other starts empty for the
 * setters. toElement writes them back as talteza:AmountTip, and getAmount and setAmount are
 * aliases for the value.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

public class AmountTip extends ElementAdapter {

    /**
     * Defaults to 0, so an instance built with no arguments serializes with text "0"; toElement
     * calls toString on it, so it must not be null at that point.
     */
    private Long value = 0L;
    private String currency = null;
    private Long exponent = null;

    public AmountTip() {

    }

    public AmountTip(XmlElement element) {
        // Empty text becomes 0 rather than a parse error, text "250" gives 250, and non-numeric
        // text throws NumberFormatException out of the constructor.
        this.value = (!element.getText().isEmpty()) ? Long.parseLong(element.getText()) : 0;
        if (hasValue(element, "Currency"))
            this.currency = getChildText(element, "Currency");
        // An empty Exponent child gives 0, while a missing one leaves null so toElement omits it.
        if (hasValue(element, "Exponent"))
            this.exponent = (!getChildText(element, "Exponent").isEmpty()) ? Long.parseLong(getChildText(element, "Exponent")) : 0;
    }

    @Override
    public XmlElement toElement() {
        XmlElement result = new XmlElement("talteza:AmountTip");
        result.setText(this.value.toString());
        if (this.currency != null)
            this.addValue(result, "Currency", this.currency);
        if (this.exponent != null)
            this.addValue(result, "Exponent", this.exponent.toString());
        return result;
    }

    public String getCurrency() {
        return this.currency;
    }

    public Long getExponent() {
        return this.exponent;
    }

    public Long getValue() {
        return this.value;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExponent(Long exponent) {
        this.exponent = exponent;
    }

    public void setValue(Long value) {
        this.value = value;
    }

    public Long getAmount() {
        return getValue();
    }

    public void setAmount(Long amount) {
        setValue(amount);
    }
}
