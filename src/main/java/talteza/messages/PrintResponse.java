/*
 * Parses a response element that carries header values, a Repeat count and an optional print-data
 * block, and can write it back as talteza:Response. The constructor reads the header values by
 * unprefixed name and the print block by its talteza: name. toElement writes the non-null fields
 * back in a fixed order, starting with the xmlns:talteza entry. The key methods expose function,
 * group and sequence number, and getPrintData returns the nested block.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

public class PrintResponse
    extends KeyedElementAdapter
{
    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    private Long resultCode = null;
    private DateTime timeStamp = null;
    private Long repeat = null;
    private PrintData printData = null;

    public PrintResponse(XmlElement element)
    {
        if (hasChild(element, "FunctionGroup"))
        {
            functionGroup = getChildText(element, "FunctionGroup");
        }
        if (hasChild(element, "Function"))
        {
            function = getChildText(element, "Function");
        }
        if (hasChild(element, "SequenceNumber"))
        {
            // Empty text becomes 0 rather than null for SequenceNumber, ResultCode and Repeat
            // alike. Text that Long.parseLong cannot read throws NumberFormatException from the
            // constructor.
            sequenceNumber = (!getChildText(element, "SequenceNumber").isEmpty() ? Long.parseLong(getChildText(element, "SequenceNumber")) : 0L);
        }
        if (hasChild(element, "ResultCode"))
        {
            resultCode = (!getChildText(element, "ResultCode").isEmpty() ? Long.parseLong(getChildText(element, "ResultCode")) : 0L);
        }
        if (hasChild(element, "TimeStamp"))
        {
            // This pattern must stay identical to the one in toElement so that parsing and
            // formatting agree on the layout.
            timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getChildText(element, "TimeStamp"));
        }
        if (hasChild(element, "Repeat"))
        {
            repeat = (!getChildText(element, "Repeat").isEmpty() ? Long.parseLong(getChildText(element, "Repeat")) : 0L);
        }
        // Only the print block uses the prefixed element lookup, and PrintData parses it from its
        // own subtree.
        if (hasElement(element, "talteza:PrintData"))
        {
            this.printData = new PrintData(getChildElement(element, "talteza:PrintData"));
        }

    }

    @Override
    public XmlElement toElement()
    {
        XmlElement element = new XmlElement("talteza:Response");

        // The namespace entry is added first, before any talteza:-prefixed child such as the print
        // block.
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
        if (resultCode != null)
        {
            addText(element, "ResultCode", resultCode.toString());
        }
        if (timeStamp != null)
        {
            addText(element, "TimeStamp", timeStamp.format("yyyyMMdd'T'HHmmssZ"));
        }
        if (repeat != null)
        {
            addText(element, "Repeat", repeat.toString());
        }
        if (printData != null)
        {
            addElement(element, "talteza:PrintData", printData);
        }

        return element;
    }

    /**
     * Function is the key name, function group the key value and sequence number the long value,
     * the same mapping as the request classes.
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

    public PrintData getPrintData()
    {
        return printData;
    }
}
