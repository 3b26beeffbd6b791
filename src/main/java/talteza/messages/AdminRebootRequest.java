/*
 * Builds the outgoing talteza:Request that asks the peer to reboot. The constructor presets
 * FunctionGroup "Admin" and Function "Reboot", and toElement writes each non-null field as an
 * attribute after the namespace declaration.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class AdminRebootRequest extends KeyedElementAdapter {
    private String functionGroup    = null;
    private String function         = null;

    /**
     * Stays null unless setSequenceNumber is called. While null, toElement leaves out
     * SequenceNumber and getLongValue returns null.
     */
    private Long sequenceNumber = null;

    public AdminRebootRequest() {
        setFunctionGroup("Admin");
        setFunction("Reboot");
    }

    @Override
    public XmlElement toElement() {
        final XmlElement e = new XmlElement("talteza:Request");
        addAttribute(e, "xmlns:talteza", "http://www.worldline.com/");

        if (functionGroup != null) { addAttribute(e, "FunctionGroup", functionGroup); }
        if (function != null) { addAttribute(e, "Function", function); }

        if (sequenceNumber != null) { addAttribute(e, "SequenceNumber", sequenceNumber.toString()); }

        return e;
    }

    /**
     * The name is the function and the value is the group, so a fresh instance reports name
     * "Reboot" and value "Admin".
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

    public void setFunction(final String function) {
        this.function = function;
    }

    public void setFunctionGroup(final String functionGroup) {
        this.functionGroup = functionGroup;
    }

    public void setSequenceNumber(final Long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }
}
