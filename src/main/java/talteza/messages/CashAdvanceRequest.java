/*
 * Assembles an outgoing cash advance request in the FinTransaction group as a talteza:Request
 * element. The constructor presets group and function, and setters fill the optional parts.
 * toElement writes the three header values as attributes and everything else as child elements,
 * skipping any field that is null. There is no constructor that reads an element, so instances are
 * only built through setters.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Request for financial transaction of type cash advance
 */
public class CashAdvanceRequest extends KeyedElementAdapter {
  private String functionGroup = null;
  private String function = null;
  private Long sequenceNumber = null;
  /**
   * Written as the text of a talteza:UsrId child element rather than as an attribute.
   */
  private Long usrId = null;
  private Amount amount = null;
  private TransactionData transactionData = null;
  private MerchantOptionList merchantOptionList = null;
  private CustomerData customerData = null;
  private String language = null;

  public CashAdvanceRequest() {
    this.setFunctionGroup("FinTransaction");
    this.setFunction("CashAdvance");
  }

  @Override
  public XmlElement toElement() {
    XmlElement element = new XmlElement("talteza:Request");
    // Declares the talteza namespace prefix on the root, which the prefixed child element names
    // below rely on.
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
    // Children follow a fixed order: UsrId, Amount, TransactionData, MerchantOptionList,
    // CustomerData, Language. Reordering these blocks changes the emitted document.
    if (this.usrId != null) {
      this.addTextElement(element, "talteza:UsrId", this.usrId.toString());
    }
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

  /**
   * The key name is the function and the key value is the group, by default CashAdvance and
   * FinTransaction. getLongValue supplies the sequence number, which stays null until
   * setSequenceNumber is called.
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
