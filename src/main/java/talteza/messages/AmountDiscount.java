/*
 * Holds a discount amount carried as element text, with optional currency, exponent and discount
 * id attributes. An instance is either parsed from a talteza:AmountDiscount element or built with
 * the no-argument constructor and the setters, and toElement writes it back out either way.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

public class AmountDiscount extends ElementAdapter {

  /**
   * Defaults to 0, so an instance built with setters but no setAmount call writes the text "0".
   */
  private Long amount = 0L;
  private String currency = null;
  private Long exponent = null;
  private String discountId = null;


  public AmountDiscount() {
  }

  public AmountDiscount(XmlElement element) {
    // Empty text gives 0. Non-numeric text makes Long.parseLong throw NumberFormatException.
    amount = element.getText().isEmpty() ? 0L : Long.parseLong(element.getText());
    if (hasAttribute(element, "Currency")) currency = getAttribute(element, "Currency");
    // Exponent="" becomes 0L and is later written as "0". An absent Exponent stays null.
    if (hasAttribute(element, "Exponent")) exponent = getAttribute(element, "Exponent").isEmpty() ? 0L : Long.parseLong(getAttribute(element, "Exponent"));
    if (hasAttribute(element, "DiscountId")) discountId = getAttribute(element, "DiscountId");
  }


  /** Creates a "AmountDiscount" element. */
  @Override
  public XmlElement toElement() {
    XmlElement element = new XmlElement("talteza:AmountDiscount");

    element.setText(amount.toString());

    // Fields left null, whether absent on input or never set, produce no attribute.
    if (currency != null) setAttribute(element, "Currency", currency);
    if (exponent != null) setAttribute(element, "Exponent", exponent.toString());
    if (discountId != null) setAttribute(element, "DiscountId", discountId);

    return element;
  }


  public String getCurrency() {
    return currency;
  }

  public String getDiscountId() {
    return discountId;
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

  public void setDiscountId(String discountId) {
    this.discountId = discountId;
  }

  public void setExponent(Long exponent) {
    this.exponent = exponent;
  }

  public void setAmount(Long amount) {
    this.amount = amount;
  }
}
