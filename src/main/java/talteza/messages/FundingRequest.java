/*
 * Builds the outgoing Funding request in the FinTransaction group. The constructor presets
 * function and group, setters supply the sequence number, amount, transaction data, merchant
 * options and language, and toElement serializes whatever is non-null into a talteza:Request
 * element with the header as attributes. The key getters read the same function, group and
 * sequence fields.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Outgoing talteza:Request for Funding. It is built through setters and serialized, never parsed
 * from XML.
 */
public class FundingRequest extends KeyedElementAdapter {

    /**
     * All fields start null; toElement tests each one, so leaving a setter uncalled omits that
     * attribute or child.
     */
    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    private Amount amount = null;
    private TransactionData transactionData = null;
    private MerchantOptionList merchantOptionList = null;
    private String language = null;

    public FundingRequest() {

        // These defaults make a new request key as Function "Funding" in group "FinTransaction";
        // setFunction or setFunctionGroup may overwrite them, and null removes the attribute.
        this.setFunctionGroup("FinTransaction");
        this.setFunction("Funding");
    }

    @Override
    public XmlElement toElement() {

        XmlElement xml = new XmlElement("talteza:Request");

        this.setAttribute(xml, "xmlns:talteza", "http://www.vendor.example/");

        if (this.functionGroup != null) this.setAttribute(xml, "FunctionGroup", this.functionGroup);
        if (this.function != null) this.setAttribute(xml, "Function", this.function);
        if (this.sequenceNumber != null) this.setAttribute(xml, "SequenceNumber", this.sequenceNumber.toString());
        if (this.amount != null) this.addChildElement(xml, "talteza:Amount", this.amount);
        if (this.transactionData != null) this.addChildElement(xml, "talteza:TransactionData", this.transactionData);
        if (this.merchantOptionList != null) this.addChildElement(xml, "talteza:MerchantOptionList", this.merchantOptionList);
        // Language is written as a text child rather than an attribute, and it is added last.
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

    /**
     * Null until setSequenceNumber is called, so a request built without one also has no
     * SequenceNumber attribute.
     */
    @Override
    public Long getLongValue() {

        return this.sequenceNumber;
    }

    public void setAmount(Amount amount) {

        this.amount = amount;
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
}
