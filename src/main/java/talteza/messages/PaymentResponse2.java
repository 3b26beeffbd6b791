/*
 * Parses an incoming talteza:Response for a payment into typed fields. Attributes become strings,
 * Longs or a DateTime, and each optional child element is handed to the constructor of its own
 * message type; the two disclaimer children are kept as plain text. toElement rebuilds a Response
 * from whatever is non-null, in a fixed order, using the same timestamp pattern as parsing. There
 * are no setters, so an instance only reflects the element it was built from. The keyed accessors
 * expose function, function group and sequence number.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

public class PaymentResponse2 extends KeyedElementAdapter {

  /**
   * Every field stays null when its attribute or child was absent, and null fields are left out
   * again on output.
   */
  private String functionGroup = null;
  private String function = null;
  private Long sequenceNumber = null;
  private Long resultCode = null;
  private DateTime timeStamp = null;
  private TransactionInformation transactionInformation = null;
  private Amount amount = null;
  private AmountDue amountDue = null;
  private AmountTip amountTip = null;
  private AmountDcc amountDcc = null;
  private AmountSaldo amountSaldo = null;
  private String dccDisclaimer = null;
  private String disclaimer = null;
  private CardData cardData = null;
  private PrintData printData = null;
  private CustomerData customerData = null;

  public PaymentResponse2(XmlElement element) {
    if (hasAttribute(element, "FunctionGroup")) functionGroup = getAttribute(element, "FunctionGroup");
    if (hasAttribute(element, "Function")) function = getAttribute(element, "Function");
    // An empty SequenceNumber or ResultCode becomes 0L. Non-numeric text throws
    // NumberFormatException, which aborts parsing of the whole response.
    if (hasAttribute(element, "SequenceNumber")) sequenceNumber = getAttribute(element, "SequenceNumber").isEmpty() ? 0L : Long.parseLong(getAttribute(element, "SequenceNumber"));
    if (hasAttribute(element, "ResultCode")) resultCode = getAttribute(element, "ResultCode").isEmpty() ? 0L : Long.parseLong(getAttribute(element, "ResultCode"));
    // The pattern has a literal T between date and time and a zone offset at the end (Z).
    // toElement formats with the same pattern, so a parsed timestamp is written back in that form.
    if (hasAttribute(element, "TimeStamp")) timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getAttribute(element, "TimeStamp"));
    // Each present child is parsed by its own type, so an error in a nested element surfaces from
    // this constructor.
    if (hasChild(element, "talteza:TransactionInformation")) transactionInformation = new TransactionInformation(getChild(element, "talteza:TransactionInformation"));
    if (hasChild(element, "talteza:Amount")) amount = new Amount(getChild(element, "talteza:Amount"));
    if (hasChild(element, "talteza:AmountDue")) amountDue = new AmountDue(getChild(element, "talteza:AmountDue"));
    if (hasChild(element, "talteza:AmountTip")) amountTip = new AmountTip(getChild(element, "talteza:AmountTip"));
    if (hasChild(element, "talteza:AmountDcc")) amountDcc = new AmountDcc(getChild(element, "talteza:AmountDcc"));
    if (hasChild(element, "talteza:AmountSaldo")) amountSaldo = new AmountSaldo(getChild(element, "talteza:AmountSaldo"));
    // Disclaimers are stored as the child's raw text rather than as nested objects, and are
    // written back with addTextChild.
    if (hasChild(element, "talteza:DccDisclaimer")) dccDisclaimer = getChild(element, "talteza:DccDisclaimer").getText();
    if (hasChild(element, "talteza:Disclaimer")) disclaimer = getChild(element, "talteza:Disclaimer").getText();
    if (hasChild(element, "talteza:CardData")) cardData = new CardData(getChild(element, "talteza:CardData"));
    if (hasChild(element, "talteza:PrintData")) printData = new PrintData(getChild(element, "talteza:PrintData"));
    if (hasChild(element, "talteza:CustomerData")) customerData = new CustomerData(getChild(element, "talteza:CustomerData"));
  }


  /** Creates a "Response" element. */
  @Override
  public XmlElement toElement() {
    XmlElement element = new XmlElement("talteza:Response");
    // Declares the talteza prefix on the root so the prefixed names of the attributes and children
    // resolve.
    setAttribute(element, "xmlns:talteza", "http://www.worldline.com/");
    if (functionGroup != null) setAttribute(element, "FunctionGroup", functionGroup);
    if (function != null) setAttribute(element, "Function", function);
    if (sequenceNumber != null) setAttribute(element, "SequenceNumber", sequenceNumber.toString());
    if (resultCode != null) setAttribute(element, "ResultCode", resultCode.toString());
    // Formatting uses the same pattern as parsing, keeping the TimeStamp layout stable across a
    // round trip.
    if (timeStamp != null) setAttribute(element, "TimeStamp", timeStamp.format("yyyyMMdd'T'HHmmssZ"));
    // Children are emitted in this fixed order, whatever their order in the parsed element.
    if (transactionInformation != null) addChild(element, "talteza:TransactionInformation", transactionInformation);
    if (amount != null) addChild(element, "talteza:Amount", amount);
    if (amountDue != null) addChild(element, "talteza:AmountDue", amountDue);
    if (amountTip != null) addChild(element, "talteza:AmountTip", amountTip);
    if (amountDcc != null) addChild(element, "talteza:AmountDcc", amountDcc);
    if (amountSaldo != null) addChild(element, "talteza:AmountSaldo", amountSaldo);
    if (dccDisclaimer != null) addTextChild(element, "talteza:DccDisclaimer", dccDisclaimer);
    if (disclaimer != null) addTextChild(element, "talteza:Disclaimer", disclaimer);
    if (cardData != null) addChild(element, "talteza:CardData", cardData);
    if (printData != null) addChild(element, "talteza:PrintData", printData);
    if (customerData != null) addChild(element, "talteza:CustomerData", customerData);


    return element;
  }


  /**
   * Key name maps to function and key value to function group, matching the request types.
   */
  @Override
  public String getKeyName() {
    return function;
  }

  @Override
  public String getKeyValue() {
    return functionGroup;
  }

  @Override
  public Long getLongValue() {
    return sequenceNumber;
  }


  /**
   * Like the other getters, this returns null when the corresponding child was absent.
   */
  public Amount getAmount() {
    return amount;
  }

  public AmountDcc getAmountDcc() {
    return amountDcc;
  }

  public AmountDue getAmountDue() {
    return amountDue;
  }

  public AmountSaldo getAmountSaldo() {
    return amountSaldo;
  }

  public CardData getCardData() {
    return cardData;
  }

  public String getDccDisclaimer() {
    return dccDisclaimer;
  }

  public PrintData getPrintData() {
    return printData;
  }

  public TransactionInformation getTransactionInformation() {
    return transactionInformation;
  }
}
