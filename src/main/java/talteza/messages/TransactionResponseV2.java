/*
 * Reads a transaction response from a talteza:Response element and can serialise it back. Header
 * attributes are parsed first, then up to ten optional children. Structured children are delegated
 * to their own classes, and the two disclaimers are kept as plain text. toElement writes them in
 * the same sequence. Key overrides and getters expose the parsed values.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Transaction response, parsed from talteza:Response and serialised again by toElement. Any
 * attribute or child not present leaves its field null, and null fields are skipped when writing.
 */
public class TransactionResponseV2 extends KeyedElementAdapter {

  /**
   * e.g. 'FinTransaction'
   */
  private String functionGroup = null;
  /**
   * e.g. 'Sale'
   */
  private String function = null;
  /**
   * echo of the sequence number from the request message
   */
  private Long sequenceNumber = null;
  /**
   * result code of the request
   */
  private Long resultCode = null;
  /**
   * timestamp of the response
   */
  private DateTime timeStamp = null;
  /**
   * transaction amounts and data related to a transaction
   */
  private Amount amount = null;
  /**
   * Taken from the talteza:AmountDcc child, or null when the response has none.
   */
  private AmountDcc amountDcc = null;
  private AmountTip amountTip = null;
  private AmountDue amountDue = null;
  /**
   * Built from the talteza:TransactionInformation child by that class's own constructor.
   */
  private TransactionInformation transactionInformation = null;
  /**
   * e.g. text for customer
   */
  private String dccDisclaimer = null;
  /**
   * Text of the talteza:Disclaimer child. It has no getter and is only written out again by
   * toElement.
   */
  private String disclaimer = null;
  /**
   * data related to the card
   */
  private CardData cardData = null;
  /**
   * data that can be used for printing receipt
   */
  private PrintData printData = null;

  /**
   * Every optional attribute and child is checked for presence before it is read, so anything
   * missing stays null instead of causing an error. Attributes are handled before children.
   */
  public TransactionResponseV2(XmlElement responseElement) {
    if (hasAttribute(responseElement, "FunctionGroup")) {
      functionGroup = getAttribute(responseElement, "FunctionGroup");
    }
    if (hasAttribute(responseElement, "Function")) {
      function = getAttribute(responseElement, "Function");
    }
    if (hasAttribute(responseElement, "SequenceNumber")) {
      // An empty attribute gives 0 and a missing one leaves null. Text that is not a number makes
      // Long.parseLong throw, which aborts construction.
      sequenceNumber = !getAttribute(responseElement, "SequenceNumber").isEmpty() ? Long.parseLong(getAttribute(responseElement, "SequenceNumber")) : 0;
    }
    if (hasAttribute(responseElement, "ResultCode")) {
      // Same rule for ResultCode: an empty value parses to 0 and then looks the same as a real 0.
      resultCode = !getAttribute(responseElement, "ResultCode").isEmpty() ? Long.parseLong(getAttribute(responseElement, "ResultCode")) : 0;
    }
    if (hasAttribute(responseElement, "TimeStamp")) {
      // Uses the same pattern as toElement, so the timestamp round-trips in one layout.
      timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getAttribute(responseElement, "TimeStamp"));
    }
    if (hasChild(responseElement, "talteza:Amount")) {
      amount = new Amount(getChild(responseElement, "talteza:Amount"));
    }
    if (hasChild(responseElement, "talteza:AmountDcc")) {
      amountDcc = new AmountDcc(getChild(responseElement, "talteza:AmountDcc"));
    }
    if (hasChild(responseElement, "talteza:AmountTip")) {
      amountTip = new AmountTip(getChild(responseElement, "talteza:AmountTip"));
    }
    if (hasChild(responseElement, "talteza:AmountDue")) {
      amountDue = new AmountDue(getChild(responseElement, "talteza:AmountDue"));
    }
    if (hasChild(responseElement, "talteza:TransactionInformation")) {
      transactionInformation = new TransactionInformation(getChild(responseElement, "talteza:TransactionInformation"));
    }
    if (hasChild(responseElement, "talteza:DccDisclaimer")) {
      // Keeps just the element's text, and any attributes on DccDisclaimer are not stored.
      dccDisclaimer = getChild(responseElement, "talteza:DccDisclaimer").getText();
    }
    if (hasChild(responseElement, "talteza:Disclaimer")) {
      disclaimer = getChild(responseElement, "talteza:Disclaimer").getText();
    }
    if (hasChild(responseElement, "talteza:CardData")) {
      cardData = new CardData(getChild(responseElement, "talteza:CardData"));
    }
    if (hasChild(responseElement, "talteza:PrintData")) {
      printData = new PrintData(getChild(responseElement, "talteza:PrintData"));
    }
  }

  @Override
  public XmlElement toElement() {
    final XmlElement responseElement = new XmlElement("talteza:Response");
    // The talteza prefix is declared on the root so the prefixed children added below resolve.
    setAttribute(responseElement, "xmlns:talteza", "http://www.worldline.com/");
    if (functionGroup != null) {
      setAttribute(responseElement, "FunctionGroup", functionGroup);
    }
    if (function != null) {
      setAttribute(responseElement, "Function", function);
    }
    if (sequenceNumber != null) {
      setAttribute(responseElement, "SequenceNumber", sequenceNumber.toString());
    }
    if (resultCode != null) {
      setAttribute(responseElement, "ResultCode", resultCode.toString());
    }
    if (timeStamp != null) {
      setAttribute(responseElement, "TimeStamp", timeStamp.format("yyyyMMdd'T'HHmmssZ"));
    }
    if (amount != null) {
      // The order of these children matches the order in which the constructor reads them.
      addChild(responseElement, "talteza:Amount", amount);
    }
    if (amountDcc != null) {
      addChild(responseElement, "talteza:AmountDcc", amountDcc);
    }
    if (amountTip != null) {
      addChild(responseElement, "talteza:AmountTip", amountTip);
    }
    if (amountDue != null) {
      addChild(responseElement, "talteza:AmountDue", amountDue);
    }
    if (transactionInformation != null) {
      addChild(responseElement, "talteza:TransactionInformation", transactionInformation);
    }
    if (dccDisclaimer != null) {
      // The disclaimers are written as text children, mirroring how they were read.
      addTextChild(responseElement, "talteza:DccDisclaimer", dccDisclaimer);
    }
    if (disclaimer != null) {
      addTextChild(responseElement, "talteza:Disclaimer", disclaimer);
    }
    if (cardData != null) {
      addChild(responseElement, "talteza:CardData", cardData);
    }
    if (printData != null) {
      addChild(responseElement, "talteza:PrintData", printData);
    }
    return responseElement;
  }

  /**
   * The key name is the function and the key value is the function group. The long value is the
   * echoed sequence number, null when the response lacked it.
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
   * Each getter returns the stored object itself rather than a copy, or null if that part was not
   * in the parsed element.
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

  public AmountTip getAmountTip() {
    return amountTip;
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
