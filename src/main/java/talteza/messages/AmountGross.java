/*
 * Holds a gross amount as an integer value with an optional currency and exponent, read from or
 * written as talteza:AmountGross. The value goes in the element text and the other two go in
 * attributes.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

public class AmountGross extends ElementAdapter {

  /**
   * Starts at 0, so a fresh instance writes "0" as text. It must not be set to null, because
   * toElement calls toString on it.
   */
  private Long value = 0l;
  /**
   * e.g. EUR
   */
  private String currency = null;
  /**
   * exponent of value. e.g.2 for Euros
   */
  private Long exponent = null;

  public AmountGross() {
  }

  public AmountGross(XmlElement amountElement) {
    // Empty text gives 0 instead of a NumberFormatException from Long.parseLong, but non-numeric
    // text still throws.
    value = !amountElement.getText().isEmpty() ? Long.parseLong(amountElement.getText()) : 0;
    if (hasAttribute(amountElement, "Currency")) {
      currency = getAttribute(amountElement, "Currency");
    }
    if (hasAttribute(amountElement, "Exponent")) {
      // A present but empty Exponent attribute becomes 0, while an absent one leaves exponent null
      // so it is omitted on output. With value 1250 and exponent 2, the amount reads 12.50.
      exponent = !getAttribute(amountElement, "Exponent").isEmpty() ? Long.parseLong(getAttribute(amountElement, "Exponent")) : 0;
    }
  }

  @Override
  public XmlElement toElement() {
    final XmlElement amountElement = new XmlElement("talteza:AmountGross");
    amountElement.setText(value.toString());
    if (currency != null) {
      setAttribute(amountElement, "Currency", currency);
    }
    if (exponent != null) {
      setAttribute(amountElement, "Exponent", exponent.toString());
    }
    return amountElement;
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
