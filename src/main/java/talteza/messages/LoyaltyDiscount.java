/*
 * Maps a talteza:LoyaltyDiscount element, whose text is the discount value, with optional
 * DiscountDescription, Currency and Exponent fields, to and from an object. It is filled only by
 * the XML constructor; toElement writes the value as text and then the fields that are not null.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

public class LoyaltyDiscount extends ElementAdapter {

    /**
     * Defaults to 0, so a discount made with the no-argument constructor is written as text 0 with
     * no other fields.
     */
    private Long value = 0L;
    private String discountDescription = null;
    private String currency = null;
    private Long exponent = null;

    public LoyaltyDiscount() {
    }

    public LoyaltyDiscount(XmlElement element) {
        // Empty text gives 0; text such as 150 becomes 150, and non-numeric text makes
        // Long.parseLong throw.
        value = !element.getText().isEmpty() ? Long.parseLong(element.getText()) : 0;
        if (hasElement(element, "DiscountDescription")) {
            discountDescription = getElementText(element, "DiscountDescription");
        }
        if (hasElement(element, "Currency")) {
            currency = getElementText(element, "Currency");
        }
        if (hasElement(element, "Exponent")) {
            exponent = !getElementText(element, "Exponent").isEmpty() ? Long.parseLong(getElementText(element, "Exponent")) : 0;
        }
    }

    @Override
    public XmlElement toElement() {
        XmlElement element = new XmlElement("talteza:LoyaltyDiscount");
        element.setText(value.toString());
        if (discountDescription != null) {
            addField(element, "DiscountDescription", discountDescription);
        }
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

    public String getDiscountDescription() {
        return discountDescription;
    }

    public Long getExponent() {
        return exponent;
    }

    public Long getValue() {
        return value;
    }
}
