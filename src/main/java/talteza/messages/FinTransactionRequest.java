/*
 * Builds the outgoing financial transaction request. The constructor presets FunctionGroup
 * "FinTransaction" and Function "Giro", and setters supply the sequence number, amount, language,
 * transaction data and merchant options. toElement writes a talteza:Request root in which scalars
 * become attributes, Language becomes a text child, and the nested adapters become child elements,
 * each only when set.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class FinTransactionRequest extends KeyedElementAdapter {
    private String functionGroup    = null;
    private String function         = null;

    private Long sequenceNumber = null;

    private Amount amount = null;
    private String language = null;

    /**
     * Nested adapter, serialised through addChild under talteza:TransactionData when non-null.
     */
    private TransactionData transactionData = null;
    private MerchantOptionList merchantOptionList = null;

    public FinTransactionRequest() {
        setFunctionGroup("FinTransaction");
        setFunction("Giro");
    }

    /**
     * Children are appended in the order Amount, Language, TransactionData, MerchantOptionList,
     * and null fields are skipped. A request built only by the constructor therefore has just the
     * namespace declaration and the two function attributes.
     */
    @Override
    public XmlElement toElement() {
        final XmlElement e = new XmlElement("talteza:Request");
        addAttribute(e, "xmlns:talteza", "http://www.worldline.com/");

        if (functionGroup != null) { addAttribute(e, "FunctionGroup", functionGroup); }
        if (function != null) { addAttribute(e, "Function", function); }

        if (sequenceNumber != null) { addAttribute(e, "SequenceNumber", sequenceNumber.toString()); }

        if (amount != null) { addChild(e, "talteza:Amount", amount); }
        // Language goes out as element text rather than as an attribute.
        if (language != null) { addTextChild(e, "talteza:Language", language); }

        if (transactionData != null) { addChild(e, "talteza:TransactionData", transactionData); }
        if (merchantOptionList != null) { addChild(e, "talteza:MerchantOptionList", merchantOptionList); }

        return e;
    }

    /**
     * The function serves as the key name and the group as the key value, giving "Giro" and
     * "FinTransaction" unless the setters change them.
     */
    @Override
    public String getKeyName() { return function; }

    @Override
    public String getKeyValue() { return functionGroup; }

    @Override
    public Long getLongValue() { return sequenceNumber; }

    public void setAmount(final Amount amount) { this.amount = amount; }

    public void setFunction(final String function) { this.function = function; }

    public void setFunctionGroup(final String functionGroup) { this.functionGroup = functionGroup; }

    public void setLanguage(final String language) { this.language = language; }

    public void setMerchantOptionList(final MerchantOptionList merchantOptionList) { this.merchantOptionList = merchantOptionList; }

    public void setSequenceNumber(final Long sequenceNumber) { this.sequenceNumber = sequenceNumber; }

    public void setTransactionData(final TransactionData transactionData) {
        this.transactionData = transactionData;
    }
}
