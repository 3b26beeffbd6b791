/*
 * Builds an outgoing talteza:Request element with header values, defaulting to the Dialog group
 * and the ShowDialog function, plus optional nested resource and brand-bar blocks. toElement
 * writes the header text children first and the nested elements after them, and it omits every
 * null field.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class ShowDialogRequest
    extends KeyedElementAdapter
{
    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    private ResourceParameterList resourceParameterList = null;
    private EmptyElement2 resourceData = null;
    private EmptyRequest brandBar = null;

    /**
     * The defaults go through the setters. A sequence number is not defaulted and stays out of the
     * element until setSequenceNumber is called.
     */
    public ShowDialogRequest()
    {
        setFunctionGroup("Dialog");
        setFunction("ShowDialog");
    }

    @Override
    public XmlElement toElement()
    {
        XmlElement element = new XmlElement("talteza:Request");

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
            addText(element, "SequenceNumber", sequenceNumber.toString());
        }
        // Nested blocks are written in the order resource parameters, resource data, brand bar,
        // each through addElement under its prefixed name and only when non-null.
        if (resourceParameterList != null)
        {
            addElement(element, "talteza:ResourceParameterList", resourceParameterList);
        }
        if (resourceData != null)
        {
            addElement(element, "talteza:ResourceData", resourceData);
        }
        if (brandBar != null)
        {
            addElement(element, "talteza:BrandBar", brandBar);
        }

        return element;
    }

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

    /**
     * This returns null until setSequenceNumber is called, because the constructor sets no
     * sequence number.
     */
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
