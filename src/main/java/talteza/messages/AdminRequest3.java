/*
 * Builds an outgoing request root whose constructor presets the function group and function, so a
 * caller only has to set a sequence number before calling toElement. Any field that is still null
 * is left out of the element instead of being written empty.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class AdminRequest3 extends KeyedElementAdapter {
    private String functionGroup = null;
    private String function = null;
    /**
     * Stays null until setSequenceNumber is called, and a request built without it gets no
     * SequenceNumber attribute.
     */
    private Long sequenceNumber = null;
    public AdminRequest3() {
        setFunctionGroup("Admin");
        setFunction("DccRates");
    }
    @Override
    public XmlElement toElement() {
        XmlElement result = new XmlElement("talteza:Request");
        // The namespace is declared on the root so the talteza: prefix resolves.
        setAttribute(result, "xmlns:talteza", "http://www.worldline.com/");
        if (functionGroup != null) {setAttribute(result, "FunctionGroup", functionGroup);}
        if (function != null) {setAttribute(result, "Function", function);}
        if (sequenceNumber != null) {setAttribute(result, "SequenceNumber", sequenceNumber.toString());}
        return result;
    }
    /**
     * Returns the function as key name and the function group as key value, the same pairing that
     * each keyed message in these files uses.
     */
    @Override
    public String getKeyName(){return function;}
    @Override
    public String getKeyValue(){return functionGroup;}
    @Override
    public Long getLongValue(){return sequenceNumber;}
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
