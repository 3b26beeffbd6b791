/*
 * Builds an outgoing talteza:Request element that carries only header values: function group,
 * function and sequence number. The constructor defaults these to the Admin group and the
 * CloseDialogMode function. toElement turns each set field into a text child. The key methods give
 * the same three values to the KeyedElementAdapter base.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class CloseDialogRequest
    extends KeyedElementAdapter
{
    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;

    /**
     * The defaults go through the setters, so a caller can still overwrite either one before
     * calling toElement.
     */
    public CloseDialogRequest()
    {
        setFunctionGroup("Admin");
        setFunction("CloseDialogMode");
    }

    @Override
    public XmlElement toElement()
    {
        XmlElement element = new XmlElement("talteza:Request");

        addText(element, "xmlns:talteza", "http://www.worldline.com/");
        // A field left null is omitted rather than written empty, so an unset sequence number does
        // not appear at all.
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
            addText(element, "SequenceNumber", sequenceNumber.toString());
        }

        return element;
    }

    /**
     * The key name is the function and the key value is the group, so this request keys as
     * CloseDialogMode under Admin unless the setters change them.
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
