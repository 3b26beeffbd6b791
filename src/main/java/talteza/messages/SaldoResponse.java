/*
 * Parses a talteza:Response carrying a balance, transaction information and card data, and can
 * rebuild it. The constructor reads the group, function, sequence number and result code
 * attributes, then wraps each optional child in its message type. toElement writes every non-null
 * field back in the same order under a Response root. Unlike the other responses here, it reads no
 * TimeStamp attribute, so a time stamp present in the input is not carried over.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Response carrying the balance amount, transaction information and card data
 */
public class SaldoResponse extends KeyedElementAdapter {
  private String functionGroup = null;
  private String function = null;
  private Long sequenceNumber = null;
  private Long resultCode = null;
  private AmountSaldo amountSaldo = null;
  private TransactionInformation transactionInformation = null;
  private CardData cardData = null;

  public SaldoResponse(XmlElement element) {
    if (this.hasAttribute(element, "FunctionGroup")) {
      this.functionGroup = this.getAttribute(element, "FunctionGroup");
    }
    if (this.hasAttribute(element, "Function")) {
      this.function = this.getAttribute(element, "Function");
    }
    if (this.hasAttribute(element, "SequenceNumber")) {
      // Empty numeric attributes become 0 and non-numeric ones throw NumberFormatException. For
      // example ResultCode="" gives 0 and ResultCode="5" gives 5, while a missing attribute leaves
      // the field null.
      this.sequenceNumber = Long.valueOf(this.getAttribute(element, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(this.getAttribute(element, "SequenceNumber")));
    }
    if (this.hasAttribute(element, "ResultCode")) {
      this.resultCode = Long.valueOf(this.getAttribute(element, "ResultCode").isEmpty() ? 0 : Long.parseLong(this.getAttribute(element, "ResultCode")));
    }
    // Each child name is fetched once with getElement, so at most one element per name is read;
    // absent children stay null.
    if (this.hasElement(element, "talteza:AmountSaldo")) {
      this.amountSaldo = new AmountSaldo(this.getElement(element, "talteza:AmountSaldo"));
    }
    if (this.hasElement(element, "talteza:TransactionInformation")) {
      this.transactionInformation = new TransactionInformation(this.getElement(element, "talteza:TransactionInformation"));
    }
    if (this.hasElement(element, "talteza:CardData")) {
      this.cardData = new CardData(this.getElement(element, "talteza:CardData"));
    }
  }

  @Override
  public XmlElement toElement() {
    // The namespace is declared on the root, and children follow in the order AmountSaldo,
    // TransactionInformation, CardData.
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
    if (this.amountSaldo != null) {
      this.addElement(element, "talteza:AmountSaldo", this.amountSaldo);
    }
    if (this.transactionInformation != null) {
      this.addElement(element, "talteza:TransactionInformation", this.transactionInformation);
    }
    if (this.cardData != null) {
      this.addElement(element, "talteza:CardData", this.cardData);
    }
    return element;
  }

  /**
   * The key name is the function and the key value is the group, as parsed. getLongValue returns
   * the sequence number.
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

  public AmountSaldo getAmountSaldo() {
    return this.amountSaldo;
  }

  public CardData getCardData() {
    return this.cardData;
  }

  public TransactionInformation getTransactionInformation() {
    return this.transactionInformation;
  }
}
