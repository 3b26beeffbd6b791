/*
 * Builds the outgoing AdjustReservation request in the NonFinTransaction group. The constructor
 * presets those two header values, callers fill in the rest through setters, and toElement turns
 * every non-null field into either an attribute or a child of a talteza:Request element. The key
 * getters read the same function, group and sequence fields that toElement writes.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Outgoing talteza:Request. It is only built through setters and serialized, never parsed from XML.
 */
public class AdjustReservationRequest extends KeyedElementAdapter {

    /**
     * Every field starts null, and toElement skips each null field, so an unset value leaves out
     * its attribute or child entirely.
     */
    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    private Amount amount = null;
    private TransactionData transactionData = null;
    private MerchantOptionList merchantOptionList = null;
    private String language = null;

    /**
     * Presets the header so a fresh request serializes with Function "AdjustReservation" and
     * FunctionGroup "NonFinTransaction"; the setters can still overwrite either, and passing null
     * drops that attribute.
     */
    public AdjustReservationRequest() {

        this.setFunctionGroup("NonFinTransaction");
        this.setFunction("AdjustReservation");
    }

    @Override
    public XmlElement toElement() {

        XmlElement xml = new XmlElement("talteza:Request");

        this.setAttribute(xml, "xmlns:talteza", "http://www.vendor.example/");

        if (this.functionGroup != null) this.setAttribute(xml, "FunctionGroup", this.functionGroup);
        if (this.function != null) this.setAttribute(xml, "Function", this.function);
        // SequenceNumber is written as the decimal text of the Long, e.g. 42 becomes "42".
        if (this.sequenceNumber != null) this.setAttribute(xml, "SequenceNumber", this.sequenceNumber.toString());
        if (this.amount != null) this.addChildElement(xml, "talteza:Amount", this.amount);
        if (this.transactionData != null) this.addChildElement(xml, "talteza:TransactionData", this.transactionData);
        if (this.merchantOptionList != null) this.addChildElement(xml, "talteza:MerchantOptionList", this.merchantOptionList);
        if (this.language != null) this.addChildText(xml, "talteza:Language", this.language);

        return xml;
    }

    /**
     * Returns the function (e.g. "AdjustReservation"), not the group; getKeyValue returns the
     * group.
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

    public void setFunction(String function) {

        this.function = function;
    }

    public void setFunctionGroup(String functionGroup) {

        this.functionGroup = functionGroup;
    }

    public void setLanguage(String language) {

        this.language = language;
    }

    public void setSequenceNumber(Long sequenceNumber) {

        this.sequenceNumber = sequenceNumber;
    }

    public void setTransactionData(TransactionData transactionData) {

        this.transactionData = transactionData;
    }
}
