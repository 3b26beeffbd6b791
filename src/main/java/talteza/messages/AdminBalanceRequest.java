/*
 * Builds the talteza:Request element for the Admin/Balance function. The constructor presets the
 * function group and function, and a sequence number can be set. toElement writes each non-null
 * value as an attribute. The class has no parsing constructor, so it is only ever written, never
 * read.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class AdminBalanceRequest extends KeyedElementAdapter {

    public AdminBalanceRequest() {
        setFunctionGroup("Admin");
        setFunction("Balance");
    }

    @Override
    public XmlElement toElement() {
        XmlElement res = new XmlElement("talteza:Request");
        // Declares the talteza prefix on this root so the element can stand alone as a document.
        setAttribute(res, "xmlns:talteza", "http://www.worldline.com/");
        if (functionGroup != null) {
            setAttribute(res, "FunctionGroup", functionGroup);
        }
        if (function != null) {
            setAttribute(res, "Function", function);
        }
        if (sequenceNumber != null) {
            setAttribute(res, "SequenceNumber", sequenceNumber.toString());
        }
        return res;
    }

    @Override
    public String getKeyName() {
        // The key name is the function ("Balance" by default) and the key value, below, is the
        // function group ("Admin").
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
