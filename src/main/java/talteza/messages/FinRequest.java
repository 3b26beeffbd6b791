/*
 * Builds a financial transaction request. The constructor presets the function group and function.
 * The setters attach a sequence number, amounts, language, transaction data, merchant options and
 * sub-transactions. toElement writes the header as attributes and then each child that was set, in
 * a fixed order, and unset fields produce nothing.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Financial transaction request written as talteza:Request. Only toElement exists, and nothing here
 * reads it back from XML.
 */
public class FinRequest extends KeyedElementAdapter {

  private String functionGroup = null;
  private String function = null;
  private Long sequenceNumber = null;
  private Amount amount = null;
  private AmountOther amountOther = null;
  private String language = null;
  private TransactionData transactionData = null;
  private MerchantOptionList merchantOptionList = null;
  private SubTransactionList subTransactionList = null;

  /**
   * Presets "FinTransaction" and "Combined". setFunction and setFunctionGroup can replace them,
   * and setting either one to null drops that attribute.
   */
  public FinRequest() {
    setFunctionGroup("FinTransaction");
    setFunction("Combined");
  }

  @Override
  public XmlElement toElement() {
    final XmlElement requestElement = new XmlElement("talteza:Request");
    // Declares the talteza prefix on the root so the prefixed child names resolve.
    setAttribute(requestElement, "xmlns:talteza", "http://www.worldline.com/");
    if (functionGroup != null) {
      setAttribute(requestElement, "FunctionGroup", functionGroup);
    }
    if (function != null) {
      setAttribute(requestElement, "Function", function);
    }
    if (sequenceNumber != null) {
      setAttribute(requestElement, "SequenceNumber", sequenceNumber.toString());
    }
    if (amount != null) {
      // Children are added in this order whatever order the setters were called in, so this method
      // alone fixes the output order.
      addChild(requestElement, "talteza:Amount", amount);
    }
    if (amountOther != null) {
      addChild(requestElement, "talteza:AmountOther", amountOther);
    }
    if (language != null) {
      // Language is plain text rather than an element adapter, so it goes through addTextChild.
      addTextChild(requestElement, "talteza:Language", language);
    }
    if (transactionData != null) {
      addChild(requestElement, "talteza:TransactionData", transactionData);
    }
    if (merchantOptionList != null) {
      addChild(requestElement, "talteza:MerchantOptionList", merchantOptionList);
    }
    if (subTransactionList != null) {
      // A list object that has no entries is still written, giving a bare
      // talteza:SubTransactionList element.
      addChild(requestElement, "talteza:SubTransactionList", subTransactionList);
    }
    return requestElement;
  }

  /**
   * The key name is the function and the key value is the function group. The long value is the
   * sequence number, which stays null until setSequenceNumber is called.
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

  public void setAmount(Amount amount) {
    this.amount = amount;
  }

  public void setAmountOther(AmountOther amountOther) {
    this.amountOther = amountOther;
  }

  public void setFunction(String function) {
    this.function = function;
  }

  public void setFunctionGroup(String functionGroup) {
    this.functionGroup = functionGroup;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public void setMerchantOptionList(MerchantOptionList merchantOptionList) {
    this.merchantOptionList = merchantOptionList;
  }

  public void setSequenceNumber(Long sequenceNumber) {
    this.sequenceNumber = sequenceNumber;
  }

  public void setSubTransactionList(SubTransactionList subTransactionList) {
    this.subTransactionList = subTransactionList;
  }

  public void setTransactionData(TransactionData transactionData) {
    this.transactionData = transactionData;
  }

}
