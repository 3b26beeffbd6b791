/*
 * Reads a talteza:Notification that carries a reason: the FunctionGroup and Function attributes
 * and the text of a talteza:Reason child, each left null when absent. toElement rebuilds the
 * notification from whichever of these are non-null, and the key accessors return the function and
 * function group.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class ReasonNotification extends KeyedElementAdapter {

    public ReasonNotification(XmlElement el) {
        super();
        if (hasAttribute(el,"FunctionGroup")) {
            functionGroup = getAttribute(el,"FunctionGroup");
        }
        if (hasAttribute(el,"Function")) {
            function = getAttribute(el,"Function");
        }
        if (hasChild(el, "talteza:Reason")) {
            // Only the reason's text is kept, so attributes or nested markup inside talteza:Reason
            // do not reach toElement.
            this.reason = getChild(el, "talteza:Reason").getText();
        }
    }

    @Override
    public XmlElement toElement() {
        XmlElement res = new XmlElement("talteza:Notification");
        // Declaring the prefix on this root lets the talteza: child names resolve in a standalone
        // document.
        setAttribute(res, "xmlns:talteza", "http://www.worldline.com/");
        if (functionGroup != null) {
            setAttribute(res, "FunctionGroup", functionGroup);
        }
        if (function != null) {
            setAttribute(res, "Function", function);
        }
        if (reason != null) {
            addTextChild(res, "talteza:Reason", reason);
        }
        return res;
    }

    @Override
    public String getKeyName() {
        // The function serves as the key name and the function group as the key value.
        return this.function;
    }

    @Override
    public String getKeyValue() {
        return this.functionGroup;
    }

    public String getReason() {
        return this.reason;
    }

    private String functionGroup = null;
    private String function = null;
    private String reason = null;
}
