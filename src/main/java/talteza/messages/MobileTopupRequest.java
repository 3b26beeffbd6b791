/*
 * Builds the outgoing mobile top-up purchase request: a talteza:Request element with header text
 * children and an optional nested value block. The constructor defaults the group to
 * FinTransaction and the function to MobileTopupPurchase. The sequence number has no default, so
 * it stays out of the element until setSequenceNumber is called.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class MobileTopupRequest
    extends KeyedElementAdapter
{
    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    private MobileTopupValue mobileTopupValue = null;

    public MobileTopupRequest()
    {
        setFunctionGroup("FinTransaction");
        setFunction("MobileTopupPurchase");
    }

    @Override
    public XmlElement toElement()
    {
        XmlElement element = new XmlElement("talteza:Request");

        // The talteza namespace entry is added before the other children, which use the talteza
        // prefix.
        addText(element, "xmlns:talteza", "http://www.worldline.com/");
        if (functionGroup != null)
        {
            addText(element, "FunctionGroup", functionGroup);
        }
        if (function != null)
        {
            addText(element, "Function", function);
        }
        if (sequenceNumber != null)
        {
            // The Long is written as its decimal text, so 42 becomes "42".
            addText(element, "SequenceNumber", sequenceNumber.toString());
        }
        // The nested block is serialised by addElement under its prefixed name, after every plain
        // header child.
        if (mobileTopupValue != null)
        {
            addElement(element, "talteza:MobileTopupValue", mobileTopupValue);
        }

        return element;
    }

    /**
     * Key name, key value and long value map to function, group and sequence number, the same
     * mapping as the other keyed messages.
     */
    @Override
    public String getKeyName()
    {
        return function;
    }

    @Override
    public String getKeyValue()
    {
        return functionGroup;
    }

    @Override
    public Long getLongValue()
    {
        return sequenceNumber;
    }

    public void setFunction(String function)
    {
        this.function = function;
    }

    public void setFunctionGroup(String functionGroup)
    {
        this.functionGroup = functionGroup;
    }

    public void setSequenceNumber(Long sequenceNumber)
    {
        this.sequenceNumber = sequenceNumber;
    }
}
