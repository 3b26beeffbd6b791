/*
 * Builds the outgoing PurchaseWithCashback request in the FinTransaction group. The constructor
 * presets those header values; setters add the sequence number, a user id, Amount and AmountOther,
 * transaction data, merchant options, customer data and language. toElement turns each non-null
 * field into a root attribute or child of a talteza:Request element, and the key getters return
 * the function, group and sequence number.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Outgoing talteza:Request for PurchaseWithCashback with both Amount and AmountOther. It is built
 * through setters and serialized, never parsed.
 */
public class PurchaseWithCashbackRequest extends KeyedElementAdapter {

    /**
     * All fields start null and stay null until their setter runs; toElement checks each, so an
     * unset field adds nothing to the output.
     */
    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    private Long usrId = null;
    private Amount amount = null;
    private AmountOther amountOther = null;
    private TransactionData transactionData = null;
    private MerchantOptionList merchantOptionList = null;
    private CustomerData customerData = null;
    private String language = null;

    public PurchaseWithCashbackRequest() {

        // A new request therefore reports getKeyName "PurchaseWithCashback" and getKeyValue
        // "FinTransaction" until the setters change them; setting either to null removes the
        // attribute and makes the getter return null.
        this.setFunctionGroup("FinTransaction");
        this.setFunction("PurchaseWithCashback");
    }

    @Override
    public XmlElement toElement() {

        XmlElement xml = new XmlElement("talteza:Request");

        // Declares the talteza prefix on the root so the prefixed names resolve in the output.
        this.setAttribute(xml, "xmlns:talteza", "http://www.vendor.example/");

        if (this.functionGroup != null) this.setAttribute(xml, "FunctionGroup", this.functionGroup);
        if (this.function != null) this.setAttribute(xml, "Function", this.function);
        if (this.sequenceNumber != null) this.setAttribute(xml, "SequenceNumber", this.sequenceNumber.toString());
        // The user id is written as the decimal text of the Long in a talteza:UsrId text child,
        // e.g. 1005 becomes "1005".
        if (this.usrId != null) this.addChildText(xml, "talteza:UsrId", this.usrId.toString());
        if (this.amount != null) this.addChildElement(xml, "talteza:Amount", this.amount);
        // Amount and AmountOther are independent: each is added only if its own setter received a
        // non-null value, so either can appear without the other.
        if (this.amountOther != null) this.addChildElement(xml, "talteza:AmountOther", this.amountOther);
        if (this.transactionData != null) this.addChildElement(xml, "talteza:TransactionData", this.transactionData);
        if (this.merchantOptionList != null) this.addChildElement(xml, "talteza:MerchantOptionList", this.merchantOptionList);
        if (this.customerData != null) this.addChildElement(xml, "talteza:CustomerData", this.customerData);
        if (this.language != null) this.addChildText(xml, "talteza:Language", this.language);

        return xml;
    }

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

    public void setAmount(Amount amount) {

        this.amount = amount;
    }

    public void setAmountOther(AmountOther amountOther) {

        this.amountOther = amountOther;
    }

    public void setCustomerData(CustomerData customerData) {

        this.customerData = customerData;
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

    public void setTransactionData(TransactionData transactionData) {

        this.transactionData = transactionData;
    }

    /**
     * Passing null removes the UsrId child from later toElement output.
     */
    public void setUsrId(Long usrId) {

        this.usrId = usrId;
    }
}
