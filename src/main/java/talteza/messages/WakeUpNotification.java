/*
 * Builds an outgoing talteza:Notification with group Status and function WakeUp, which a caller
 * may change through the setters before calling toElement. It carries no sequence number; only the
 * namespace, FunctionGroup and Function fields are written.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class WakeUpNotification extends KeyedElementAdapter {

    private String functionGroup = null;
    private String function = null;

    public WakeUpNotification() {
        setFunctionGroup("Status");
        setFunction("WakeUp");
    }

    @Override
    public XmlElement toElement() {
        XmlElement element = new XmlElement("talteza:Notification");
        addField(element, "xmlns:talteza", "http://www.worldline.com/");
        if (functionGroup != null) {
            addField(element, "FunctionGroup", functionGroup);
        }
        if (function != null) {
            addField(element, "Function", function);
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

    public void setFunction(String function) {
        this.function = function;
    }

    public void setFunctionGroup(String functionGroup) {
        this.functionGroup = functionGroup;
    }
}
