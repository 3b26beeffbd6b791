/*
 * Maps a talteza:Amount element, whose text is the numeric value, with optional Currency and
 * Exponent fields, to and from an object; the XML constructor reads it and toElement writes the
 * same layout back.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

public class Amount extends ElementAdapter {

    private Long value = 0L;
    private String currency = null;
    private Long exponent = null;

    public Amount() {
    }
    
    public Amount(
        XmlElement element
    ) {
        // Empty text gives 0 rather than an error; any other text must be a valid long or
        // Long.parseLong throws NumberFormatException.
        value = !element.getText().isEmpty() ? Long.parseLong(element.getText()) : 0;
        if (hasElement(element, "Currency")) {
            currency = getElementText(element, "Currency");
        }
        if (hasElement(element, "Exponent")) {
            // A present but empty Exponent becomes 0, an absent one stays null and is then left
            // out by toElement.
            exponent = !getElementText(element, "Exponent").isEmpty() ? Long.parseLong(getElementText(element, "Exponent")) : 0;
        }
    }

    @Override
    public XmlElement toElement() {
        XmlElement element = new XmlElement("talteza:Amount");
        element.setText(value.toString());
        if (currency != null) {
            addField(element, "Currency", currency);
        }
        if (exponent != null) {
            addField(element, "Exponent", exponent.toString());
        }
        return element;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getExponent() {
        return exponent;
    }

    public Long getValue() {
        return value;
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
}
