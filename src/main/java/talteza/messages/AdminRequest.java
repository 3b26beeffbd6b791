/*
 * Builds an outgoing talteza:Request that asks for function MobileTopupIssuerInfo in group Admin,
 * optionally with a sequence number. A caller creates it, may override the group, function or
 * sequence number through the setters, then calls toElement to get the XML tree; the key methods
 * return these same fields.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class AdminRequest extends KeyedElementAdapter {

    private String functionGroup = null;
    private String function = null;
    /**
     * Stays null until setSequenceNumber is called, and while null no SequenceNumber field is
     * written.
     */
    private Long sequenceNumber = null;

    public AdminRequest() {
        setFunctionGroup("Admin");
        setFunction("MobileTopupIssuerInfo");
    }

    @Override
    public XmlElement toElement() {
        XmlElement element = new XmlElement("talteza:Request");
        // Namespace field for the talteza prefix; written even when every optional field is null.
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
