/*
 * Parses a talteza:Response element describing a financial transaction outcome and can rebuild it.
 * The constructor copies the header attributes (group, function, sequence number, result code,
 * time stamp), then wraps each optional child element in its own message type; anything absent
 * stays null. toElement walks the same fields in the same order and emits only the non-null ones,
 * so the rebuilt element has the same set of parts that was read. Getters expose the amounts, the
 * DCC disclaimer, card, print and transaction parts.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Response with transaction information, amounts, card and print data
 */
public class FinTransactionResponse2 extends KeyedElementAdapter {
  private String functionGroup = null;
  private String function = null;
  private Long sequenceNumber = null;
  /**
   * Parsed from ResultCode and written back by toElement. This class offers no getter for it.
   */
  private Long resultCode = null;
  private DateTime timeStamp = null;
  private TransactionInformation transactionInformation = null;
  private Amount amount = null;
  private AmountDue amountDue = null;
  private AmountDcc amountDcc = null;
  private AmountSaldo amountSaldo = null;
  private String dccDisclaimer = null;
  private String disclaimer = null;
  private CardData cardData = null;
  private PrintData printData = null;
  private CustomerData customerData = null;

  /**
   * Each optional part is checked with hasAttribute or hasElement before it is read, so a missing
   * part leaves its field null rather than being fetched.
   */
  public FinTransactionResponse2(XmlElement element) {
    if (this.hasAttribute(element, "FunctionGroup")) {
      this.functionGroup = this.getAttribute(element, "FunctionGroup");
    }
    if (this.hasAttribute(element, "Function")) {
      this.function = this.getAttribute(element, "Function");
    }
    if (this.hasAttribute(element, "SequenceNumber")) {
      // Numeric attributes share one rule: empty text gives 0, digits are parsed with
      // Long.parseLong, and anything else throws NumberFormatException out of the constructor. For
      // example SequenceNumber="" yields 0 and "42" yields 42.
      this.sequenceNumber = Long.valueOf(this.getAttribute(element, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(this.getAttribute(element, "SequenceNumber")));
    }
    if (this.hasAttribute(element, "ResultCode")) {
      this.resultCode = Long.valueOf(this.getAttribute(element, "ResultCode").isEmpty() ? 0 : Long.parseLong(this.getAttribute(element, "ResultCode")));
    }
    if (this.hasAttribute(element, "TimeStamp")) {
      // The same pattern string is used here to parse and in toElement to format TimeStamp, so a
      // change must be made in both places.
      this.timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", this.getAttribute(element, "TimeStamp"));
    }
    // Each child name is read through a single getElement call, so at most one element per name is
    // taken.
    if (this.hasElement(element, "talteza:TransactionInformation")) {
      this.transactionInformation = new TransactionInformation(this.getElement(element, "talteza:TransactionInformation"));
    }
    if (this.hasElement(element, "talteza:Amount")) {
      this.amount = new Amount(this.getElement(element, "talteza:Amount"));
    }
    if (this.hasElement(element, "talteza:AmountDue")) {
      this.amountDue = new AmountDue(this.getElement(element, "talteza:AmountDue"));
    }
    if (this.hasElement(element, "talteza:AmountDcc")) {
      this.amountDcc = new AmountDcc(this.getElement(element, "talteza:AmountDcc"));
    }
    if (this.hasElement(element, "talteza:AmountSaldo")) {
      this.amountSaldo = new AmountSaldo(this.getElement(element, "talteza:AmountSaldo"));
    }
    if (this.hasElement(element, "talteza:DccDisclaimer")) {
      // The two disclaimers are kept as plain element text rather than wrapped in a message type.
      this.dccDisclaimer = this.getElement(element, "talteza:DccDisclaimer").getText();
    }
    if (this.hasElement(element, "talteza:Disclaimer")) {
      this.disclaimer = this.getElement(element, "talteza:Disclaimer").getText();
    }
    if (this.hasElement(element, "talteza:CardData")) {
      this.cardData = new CardData(this.getElement(element, "talteza:CardData"));
    }
    if (this.hasElement(element, "talteza:PrintData")) {
      this.printData = new PrintData(this.getElement(element, "talteza:PrintData"));
    }
    if (this.hasElement(element, "talteza:CustomerData")) {
      this.customerData = new CustomerData(this.getElement(element, "talteza:CustomerData"));
    }
  }

  @Override
  public XmlElement toElement() {
    // The root is talteza:Response with the namespace declared on it. Header values go out as
    // attributes and the rest as children, in the fixed order below.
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
    // Formatted with the same pattern the constructor parses with.
    if (this.timeStamp != null) {
      this.setAttribute(element, "TimeStamp", this.timeStamp.format("yyyyMMdd'T'HHmmssZ"));
    }
    if (this.transactionInformation != null) {
      this.addElement(element, "talteza:TransactionInformation", this.transactionInformation);
    }
    if (this.amount != null) {
      this.addElement(element, "talteza:Amount", this.amount);
    }
    if (this.amountDue != null) {
      this.addElement(element, "talteza:AmountDue", this.amountDue);
    }
    if (this.amountDcc != null) {
      this.addElement(element, "talteza:AmountDcc", this.amountDcc);
    }
    if (this.amountSaldo != null) {
      this.addElement(element, "talteza:AmountSaldo", this.amountSaldo);
    }
    if (this.dccDisclaimer != null) {
      this.addTextElement(element, "talteza:DccDisclaimer", this.dccDisclaimer);
    }
    if (this.disclaimer != null) {
      this.addTextElement(element, "talteza:Disclaimer", this.disclaimer);
    }
    if (this.cardData != null) {
      this.addElement(element, "talteza:CardData", this.cardData);
    }
    if (this.printData != null) {
      this.addElement(element, "talteza:PrintData", this.printData);
    }
    if (this.customerData != null) {
      this.addElement(element, "talteza:CustomerData", this.customerData);
    }
    return element;
  }

  /**
   * The key name is the function and the key value is the group, both taken from the parsed
   * attributes and null if the response lacked them. getLongValue gives the sequence number.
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

  public Amount getAmount() {
    return this.amount;
  }

  public AmountDcc getAmountDcc() {
    return this.amountDcc;
  }

  public AmountDue getAmountDue() {
    return this.amountDue;
  }

  public AmountSaldo getAmountSaldo() {
    return this.amountSaldo;
  }

  public CardData getCardData() {
    return this.cardData;
  }

  public String getDccDisclaimer() {
    return this.dccDisclaimer;
  }

  public PrintData getPrintData() {
    return this.printData;
  }

  public TransactionInformation getTransactionInformation() {
    return this.transactionInformation;
  }
}
