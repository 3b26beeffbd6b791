/*
 * Builds an outgoing talteza:Notification for the Status/KeepAlive function carrying only
 * FunctionGroup and Function attributes. The constructor presets both, the setters can replace
 * them, and toElement writes each non-null one; no sequence number is held.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class KeepAliveNotification extends KeyedElementAdapter
{
    // Fields
    private String functionGroup = null;

    private String function = null;


    //
    // Constructor(s)
    //
    public KeepAliveNotification ()
    {
        setFunctionGroup ("Status");
        setFunction ("KeepAlive");
    }

    // Setters
    public void setFunction (String fnIn)
    {
        function = fnIn;
    }

    public void setFunctionGroup (String fgIn)
    {
        functionGroup = fgIn;
    }

    //
    // Conversions
    //
    @Override
    public XmlElement toElement ()
    {
        // Unlike the request classes this root is talteza:Notification, and it gets no children.
        XmlElement elemOut = new XmlElement ("talteza:Notification");

        // The namespace declaration binds the talteza: prefix used by the root name.
        setAttribute (elemOut, "xmlns:talteza", "http://www.worldline.com/");

        if (functionGroup != null) setAttribute (elemOut, "FunctionGroup", functionGroup);

        if (function != null) setAttribute (elemOut, "Function", function);

        return elemOut;
    }

    //
    // Getters
    //
    // KeyedElement
    @Override
    public String getKeyName()
    {
        // The key name is the Function value and the key value is the FunctionGroup value.
        return function;
    }

    @Override
    public String getKeyValue()
    {
        return functionGroup;
    }

}
