/*
 * Builds an outgoing talteza:Request for a reservation in the NonFinTransaction group. The
 * constructor presets group and function, and setters supply the sequence number, amount,
 * transaction data, merchant options, customer data and language. toElement writes the header
 * values as attributes and the rest as children, skipping nulls. Unlike the cash advance and
 * reversal requests, it carries no user id.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Request for non financial transaction of type reservation
 */
public class NonFinReservationRequest extends KeyedElementAdapter {
  private String functionGroup = null;
  private String function = null;
  private Long sequenceNumber = null;
  private Amount amount = null;
  private TransactionData transactionData = null;
  private MerchantOptionList merchantOptionList = null;
  private CustomerData customerData = null;
  private String language = null;

  /**
   * These defaults can be replaced through setFunctionGroup and setFunction, which changes both
   * the emitted attributes and the key accessors.
   */
  public NonFinReservationRequest() {
    this.setFunctionGroup("NonFinTransaction");
    this.setFunction("Reservation");
  }

  @Override
  public XmlElement toElement() {
    XmlElement element = new XmlElement("talteza:Request");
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
    // Children are appended in the order Amount, TransactionData, MerchantOptionList,
    // CustomerData, Language. Reordering the blocks changes the output.
    if (this.amount != null) {
      this.addElement(element, "talteza:Amount", this.amount);
    }
    if (this.transactionData != null) {
      this.addElement(element, "talteza:TransactionData", this.transactionData);
    }
    if (this.merchantOptionList != null) {
      this.addElement(element, "talteza:MerchantOptionList", this.merchantOptionList);
    }
    if (this.customerData != null) {
      this.addElement(element, "talteza:CustomerData", this.customerData);
    }
    if (this.language != null) {
      this.addTextElement(element, "talteza:Language", this.language);
    }
    return element;
  }

  @Override
  public String getKeyName() {
    return this.function;
  }

  @Override
  public String getKeyValue() {
    return this.functionGroup;
  }

  /**
   * Returns the sequence number. It stays null, and is omitted from the element, until
   * setSequenceNumber is called.
   */
  @Override
  public Long getLongValue() {
    return this.sequenceNumber;
  }

  public void setAmount(Amount arg) {
    this.amount = arg;
  }

  public void setCustomerData(CustomerData arg) {
    this.customerData = arg;
  }

  public void setFunction(String arg) {
    this.function = arg;
  }

  public void setFunctionGroup(String arg) {
    this.functionGroup = arg;
  }

  public void setLanguage(String arg) {
    this.language = arg;
  }

  public void setSequenceNumber(Long arg) {
    this.sequenceNumber = arg;
  }

  public void setTransactionData(TransactionData arg) {
    this.transactionData = arg;
  }
}
