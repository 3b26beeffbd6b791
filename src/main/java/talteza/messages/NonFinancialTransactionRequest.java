/*
 * Builds an outgoing talteza:Request for function ClientIdentification in group NonFinTransaction.
 * A caller creates it, may replace group, function or sequence number through the setters, then
 * calls toElement, which writes only the fields that are not null after the always-present
 * namespace field.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class NonFinancialTransactionRequest extends KeyedElementAdapter {

    private String functionGroup = null;
    private String function = null;
    /**
     * No SequenceNumber is written until setSequenceNumber supplies one; passing null removes it
     * again.
     */
    private Long sequenceNumber = null;
    private String language = null;

    public NonFinancialTransactionRequest() {
        setFunctionGroup("NonFinTransaction");
        setFunction("ClientIdentification");
    }

    @Override
    public XmlElement toElement() {
        XmlElement element = new XmlElement("talteza:Request");
        // Puts the namespace URI for the talteza prefix on the root element; child names such as
        // talteza:Language use that prefix.
        addField(element, "xmlns:talteza", "http://www.worldline.com/");
        if (functionGroup != null) {
            addField(element, "FunctionGroup", functionGroup);
        }
        if (function != null) {
            addField(element, "Function", function);
        }
        if (sequenceNumber != null) {
            addField(element, "SequenceNumber", sequenceNumber.toString());
        }
        if (language != null) {
            addTextField(element, "talteza:Language", language);
        }
        return element;
    }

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

    public void setFunction(String function) {
        this.function = function;
    }

    public void setFunctionGroup(String functionGroup) {
        this.functionGroup = functionGroup;
    }

    public void setSequenceNumber(Long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }
}
