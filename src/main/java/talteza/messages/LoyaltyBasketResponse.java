/*
 * Parses a talteza:Response carrying a loyalty basket and can serialize it again. The constructor
 * reads the header attributes (group, function, sequence number, result code, time stamp) and
 * wraps an optional LoyaltyBasket child. toElement writes each non-null field back under a
 * Response root with the namespace declared. Only the basket has a dedicated getter; the other
 * values surface through the keyed accessors and toElement.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Response carrying a loyalty basket
 */
public class LoyaltyBasketResponse extends KeyedElementAdapter {
  private String functionGroup = null;
  private String function = null;
  private Long sequenceNumber = null;
  private Long resultCode = null;
  private DateTime timeStamp = null;
  private LoyaltyBasket loyaltyBasket = null;

  public LoyaltyBasketResponse(XmlElement element) {
    if (this.hasAttribute(element, "FunctionGroup")) {
      this.functionGroup = this.getAttribute(element, "FunctionGroup");
    }
    if (this.hasAttribute(element, "Function")) {
      this.function = this.getAttribute(element, "Function");
    }
    if (this.hasAttribute(element, "SequenceNumber")) {
      // An empty SequenceNumber gives 0 while an absent one stays null, so the two cases can be
      // told apart. Non-numeric text throws NumberFormatException.
      this.sequenceNumber = Long.valueOf(this.getAttribute(element, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(this.getAttribute(element, "SequenceNumber")));
    }
    if (this.hasAttribute(element, "ResultCode")) {
      this.resultCode = Long.valueOf(this.getAttribute(element, "ResultCode").isEmpty() ? 0 : Long.parseLong(this.getAttribute(element, "ResultCode")));
    }
    if (this.hasAttribute(element, "TimeStamp")) {
      // TimeStamp uses one pattern string here and the same one again in toElement; both must
      // change together.
      this.timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", this.getAttribute(element, "TimeStamp"));
    }
    if (this.hasElement(element, "talteza:LoyaltyBasket")) {
      this.loyaltyBasket = new LoyaltyBasket(this.getElement(element, "talteza:LoyaltyBasket"));
    }
  }

  @Override
  public XmlElement toElement() {
    XmlElement element = new XmlElement("talteza:Response");
    this.setAttribute(element, "xmlns:talteza", "http://www.worldline.com/");
    if (this.functionGroup != null) {
      this.setAttribute(element, "FunctionGroup", this.functionGroup);
    }
    if (this.function != null) {
      this.setAttribute(element, "Function", this.function);
    }
    if (this.sequenceNumber != null) {
      this.setAttribute(element, "SequenceNumber", this.sequenceNumber.toString());
    }
    if (this.resultCode != null) {
      this.setAttribute(element, "ResultCode", this.resultCode.toString());
    }
    if (this.timeStamp != null) {
      this.setAttribute(element, "TimeStamp", this.timeStamp.format("yyyyMMdd'T'HHmmssZ"));
    }
    if (this.loyaltyBasket != null) {
      this.addElement(element, "talteza:LoyaltyBasket", this.loyaltyBasket);
    }
    return element;
  }

  /**
   * Returns the function as the key name, while getKeyValue returns the group. Both are null when
   * the attribute was missing from the parsed element.
   */
  @Override
  public String getKeyName() {
    return this.function;
  }

  @Override
  public String getKeyValue() {
    return this.functionGroup;
  }

  @Override
  public Long getLongValue() {
    return this.sequenceNumber;
  }

  public LoyaltyBasket getLoyaltyBasket() {
    return this.loyaltyBasket;
  }
}
