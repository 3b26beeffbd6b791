/*
 * Produces the talteza:Request element for the Admin/Reconfig function. The constructor supplies
 * the defaults, setters may override them or add a sequence number, and toElement emits only the
 * non-null attributes. A request with no sequence number therefore has no SequenceNumber
 * attribute.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class AdminReconfigRequest extends KeyedElementAdapter {

    public AdminReconfigRequest() {
        setFunctionGroup("Admin");
        setFunction("Reconfig");
    }

    @Override
    public XmlElement toElement() {
        XmlElement res = new XmlElement("talteza:Request");
        setAttribute(res, "xmlns:talteza", "http://www.worldline.com/");
        if (functionGroup != null) {
            setAttribute(res, "FunctionGroup", functionGroup);
        }
        if (function != null) {
            setAttribute(res, "Function", function);
        }
        // toString gives plain decimal, so 42L is written as "42".
        if (sequenceNumber != null) {
            setAttribute(res, "SequenceNumber", sequenceNumber.toString());
        }
        return res;
    }

    @Override
    public String getKeyName() {
        // Returns the function as the key name, while getKeyValue returns the group, so the pair
        // is ("Reconfig", "Admin") by default.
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

    public void setSequenceNumber(Long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
}
