/*
 * Parses a transaction response and can serialise it again. The constructor reads five header
 * attributes and then up to ten child elements. It hands structured children to their own classes
 * and takes the two disclaimers as plain text. toElement writes everything back in the same order.
 * The key overrides expose function, function group and sequence number, and the getters return
 * the parsed parts.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Response to a transaction request, read from a talteza:Response element and written back by
 * toElement. A field stays null when its attribute or child is absent, and null fields are left
 * out on output.
 */
public class TransactionResponse6 extends KeyedElementAdapter {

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
   * Parsed from the talteza:AmountDcc child, or null when that child is absent.
   */
  private AmountDcc amountDcc = null;
  private AmountTip amountTip = null;
  private AmountDue amountDue = null;
  /**
   * Parsed from the talteza:TransactionInformation child by that class's own constructor.
   */
  private TransactionInformation transactionInformation = null;
  /**
   * e.g. text for customer
   */
  private String dccDisclaimer = null;
  /**
   * Text of the talteza:Disclaimer child. No getter returns it, so it can only be reached through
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
   * Attributes are read before children. Each optional part is checked with hasAttribute or
   * hasChild first, so absent data stays null rather than failing.
   */
  public TransactionResponse6(XmlElement responseElement) {
    if (hasAttribute(responseElement, "FunctionGroup")) {
      functionGroup = getAttribute(responseElement, "FunctionGroup");
    }
    if (hasAttribute(responseElement, "Function")) {
      function = getAttribute(responseElement, "Function");
    }
    if (hasAttribute(responseElement, "SequenceNumber")) {
      // An empty SequenceNumber becomes 0, while a missing one stays null. Non-numeric text makes
      // Long.parseLong throw, and the constructor fails.
      sequenceNumber = !getAttribute(responseElement, "SequenceNumber").isEmpty() ? Long.parseLong(getAttribute(responseElement, "SequenceNumber")) : 0;
    }
    if (hasAttribute(responseElement, "ResultCode")) {
      // ResultCode is handled the same way: an empty value gives 0, so after parsing it cannot be
      // told apart from an explicit 0.
      resultCode = !getAttribute(responseElement, "ResultCode").isEmpty() ? Long.parseLong(getAttribute(responseElement, "ResultCode")) : 0;
    }
    if (hasAttribute(responseElement, "TimeStamp")) {
      // The pattern matches the one toElement uses, so a parsed timestamp is written back in the
      // same layout.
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
      // Only the element's text is kept, and any attributes on the DccDisclaimer element are
      // dropped.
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
    // Declares the talteza prefix on the root so the prefixed child names written below resolve.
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
      // Children are added in the same order in which the constructor reads them.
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
      // Both disclaimers go out as text children, matching how the constructor read them.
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
   * The key name is the function and the key value is the function group. getLongValue returns the
   * echoed sequence number, which is null if the response had none.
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
   * The getters return the stored objects, not copies, and null for any part absent from the
   * parsed element.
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
