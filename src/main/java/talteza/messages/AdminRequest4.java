/*
 * Builds the outgoing talteza:Request for an Admin/Deactivate call. The constructor presets
 * FunctionGroup and Function, and the caller may add a SequenceNumber. toElement writes the
 * namespace declaration first, then each non-null field. The overridden key accessors return the
 * function, the group and the sequence number.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class AdminRequest4 extends KeyedElementAdapter {

    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;

    /**
     * Presets both header values, so a new instance already yields Admin and Deactivate; passing
     * null to either setter drops that child from the output.
     */
    public AdminRequest4() {
        this.setFunctionGroup("Admin");
        this.setFunction("Deactivate");
    }

    @Override
    public XmlElement toElement() {
        XmlElement result = new XmlElement("talteza:Request");
        this.addValue(result, "xmlns:talteza", "http://www.worldline.com/");
        if (this.functionGroup != null)
            this.addValue(result, "FunctionGroup", this.functionGroup);
        if (this.function != null)
            this.addValue(result, "Function", this.function);
        if (this.sequenceNumber != null)
            this.addValue(result, "SequenceNumber", this.sequenceNumber.toString());
        return result;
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

    public void setFunction(String function) {
        this.function = function;
    }

    public void setFunctionGroup(String functionGroup) {
        this.functionGroup = functionGroup;
    }

    /**
     * Starts as null, so until this is called no SequenceNumber child is written and getLongValue
     * returns null.
     */
    public void setSequenceNumber(Long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

}
