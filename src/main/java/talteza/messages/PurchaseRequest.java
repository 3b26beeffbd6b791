/*
 * Builds an outgoing purchase request. The constructor presets FinTransaction and Purchase, and
 * the caller fills the optional parts through setters. toElement turns them into talteza:Request,
 * passing nested parts to addElement and leaving out any field still null. There are no getters
 * apart from the key accessors, which return function, group and sequence number.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class PurchaseRequest extends KeyedElementAdapter {

    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    private Long usrId = null;
    private Amount amount = null;
    private TransactionData transactionData = null;
    private MerchantOptionList merchantOptionList = null;
    private CustomerData customerData = null;
    private String language = null;
    private Basket basket = null;
    private AmountTip amountTip = null;
    private LoyaltyCouponList loyaltyCouponList = null;
    private AmountDiscount amountDiscount = null;

    /**
     * Presets the header so a new instance already carries FinTransaction and Purchase; every
     * other field starts null.
     */
    public PurchaseRequest() {
        this.setFunctionGroup("FinTransaction");
        this.setFunction("Purchase");
    }

    /**
     * Output order follows these checks, not the order of setter calls: calling setAmountTip
     * before setAmount still puts Amount ahead of AmountTip.
     */
    @Override
    public XmlElement toElement() {
        XmlElement result = new XmlElement("talteza:Request");
        // Written first and on every call, so the talteza namespace URI is present no matter which
        // fields are set.
        this.addValue(result, "xmlns:talteza", "http://www.worldline.com/");
        if (this.functionGroup != null)
            this.addValue(result, "FunctionGroup", this.functionGroup);
        if (this.function != null)
            this.addValue(result, "Function", this.function);
        // SequenceNumber is not preset, so it appears only after setSequenceNumber.
        if (this.sequenceNumber != null)
            this.addValue(result, "SequenceNumber", this.sequenceNumber.toString());
        // UsrId and Language go through addQualifiedValue with the talteza prefix, unlike the
        // plain-named FunctionGroup, Function and SequenceNumber above.
        if (this.usrId != null)
            this.addQualifiedValue(result, "talteza:UsrId", this.usrId.toString());
        // The setters store references, so changes made to a nested object after setting it and
        // before toElement still reach the output.
        if (this.amount != null)
            this.addElement(result, "talteza:Amount", this.amount);
        if (this.transactionData != null)
            this.addElement(result, "talteza:TransactionData", this.transactionData);
        if (this.merchantOptionList != null)
            this.addElement(result, "talteza:MerchantOptionList", this.merchantOptionList);
        if (this.customerData != null)
            this.addElement(result, "talteza:CustomerData", this.customerData);
        // Language is plain text, so unlike the nested parts it is not handed to addElement.
        if (this.language != null)
            this.addQualifiedValue(result, "talteza:Language", this.language);
        if (this.basket != null)
            this.addElement(result, "talteza:Basket", this.basket);
        if (this.amountTip != null)
            this.addElement(result, "talteza:AmountTip", this.amountTip);
        if (this.loyaltyCouponList != null)
            this.addElement(result, "talteza:LoyaltyCouponList", this.loyaltyCouponList);
        if (this.amountDiscount != null)
            this.addElement(result, "talteza:AmountDiscount", this.amountDiscount);
        return result;
    }

    /**
     * Key name is the function and key value the group, so with the presets they are Purchase and
     * FinTransaction.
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

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    public void setAmountDiscount(AmountDiscount amountDiscount) {
        this.amountDiscount = amountDiscount;
    }

    public void setAmountTip(AmountTip amountTip) {
        this.amountTip = amountTip;
    }

    public void setBasket(Basket basket) {
        this.basket = basket;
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

    public void setLoyaltyCouponList(LoyaltyCouponList loyaltyCouponList) {
        this.loyaltyCouponList = loyaltyCouponList;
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
     * Written through toString, so 7 becomes "7"; null leaves UsrId out.
     */
    public void setUsrId(Long usrId) {
        this.usrId = usrId;
    }

}
