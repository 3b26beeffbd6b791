/*
 * Builds an outgoing talteza:Request for a reversal in the FinTransaction group. The constructor
 * presets group and function, and setters add a sequence number, user id, transaction data,
 * merchant options and customer data. toElement writes the header as attributes and the rest as
 * children, skipping nulls. It has no amount or language field.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Request for financial transaction of type reversal
 */
public class ReversalRequest extends KeyedElementAdapter {
  private String functionGroup = null;
  private String function = null;
  private Long sequenceNumber = null;
  /**
   * Emitted as the text of a talteza:UsrId child element, not as an attribute.
   */
  private Long usrId = null;
  private TransactionData transactionData = null;
  private MerchantOptionList merchantOptionList = null;
  private CustomerData customerData = null;

  public ReversalRequest() {
    this.setFunctionGroup("FinTransaction");
    this.setFunction("Reversal");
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
    // Children come out in the order UsrId, TransactionData, MerchantOptionList, CustomerData.
    // Reordering these blocks changes the document produced.
    if (this.usrId != null) {
      this.addTextElement(element, "talteza:UsrId", this.usrId.toString());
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
    return element;
  }

  /**
   * The key name is the function (Reversal by default) and the key value is the group
   * (FinTransaction by default). getLongValue yields the sequence number, or null if it was never
   * set.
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

  public void setCustomerData(CustomerData arg) {
    this.customerData = arg;
  }

  public void setFunction(String arg) {
    this.function = arg;
  }

  public void setFunctionGroup(String arg) {
    this.functionGroup = arg;
  }

  public void setMerchantOptionList(MerchantOptionList arg) {
    this.merchantOptionList = arg;
  }

  public void setSequenceNumber(Long arg) {
    this.sequenceNumber = arg;
  }

  public void setTransactionData(TransactionData arg) {
    this.transactionData = arg;
  }

  public void setUsrId(Long arg) {
    this.usrId = arg;
  }
}
