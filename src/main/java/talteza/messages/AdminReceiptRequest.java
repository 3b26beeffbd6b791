/*
 * Builds an outgoing talteza:Request element for the Admin/ReceiptRequest function. The
 * constructor presets the function group and function, setters may replace them or add a sequence
 * number, and toElement writes each non-null field as an attribute or a text child. The keyed
 * getters expose function, function group and sequence number to the KeyedElementAdapter side.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class AdminReceiptRequest extends KeyedElementAdapter
{
    // Fields
    private String functionGroup = null;

    private String function = null;

    private Long sequenceNumber = null;

    private String receiptRequestType = null;


    //
    // Constructor(s)
    //
    public AdminReceiptRequest ()
    {
        setFunctionGroup ("Admin");
        setFunction ("ReceiptRequest");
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

    /**
     * No default is set, so SequenceNumber is left off the output until this is called with a
     * non-null value; passing null removes it again.
     */
    public void setSequenceNumber (Long snIn)
    {
        sequenceNumber = snIn;
    }

    //
    // Conversions
    //
    @Override
    public XmlElement toElement ()
    {
        XmlElement elemOut = new XmlElement ("talteza:Request");

        setAttribute (elemOut, "xmlns:talteza", "http://www.worldline.com/");

        if (functionGroup != null) setAttribute (elemOut, "FunctionGroup", functionGroup);

        if (function != null) setAttribute (elemOut, "Function", function);

        if (sequenceNumber != null) setAttribute (elemOut, "SequenceNumber", sequenceNumber.toString());

        if (receiptRequestType != null) addTextChild (elemOut, "talteza:ReceiptRequestType", receiptRequestType);

        return elemOut;
    }

    //
    // Getters
    //
    // KeyedElement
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

}
