/*
 * Builds the outgoing status request for application information. The constructor presets
 * FunctionGroup "Status" and Function "ApplicationInformation", and toElement writes them with an
 * optional SequenceNumber.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

// Application Information request.
public class StatusRequest4 extends KeyedElementAdapter {

    private String functionGroup = null;

    private String function = null;

    /**
     * Null until setSequenceNumber is called. toElement then omits the attribute, and getLongValue
     * returns null.
     */
    private Long sequenceNumber = null;

    public StatusRequest4() {
        setFunctionGroup("Status");
        setFunction("ApplicationInformation");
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
     * A fresh instance has key name "ApplicationInformation" and key value "Status".
     */
    @Override
    public String getKeyName() { return function; }

    @Override
    public String getKeyValue() { return functionGroup; }

    @Override
    public Long getLongValue() { return sequenceNumber; }

    public void setFunction(final String function) { this.function = function; }

    public void setFunctionGroup(final String functionGroup) { this.functionGroup = functionGroup; }

    public void setSequenceNumber(final Long sequenceNumber) { this.sequenceNumber = sequenceNumber; }
}
