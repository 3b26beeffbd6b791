/*
 * Builds a bare talteza:Request for the Status/HardwareInformation function that carries only
 * header attributes and no children. The constructor presets group and function, setSequenceNumber
 * adds the optional number, and toElement writes whichever of the three are non-null.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class HardwareInfoRequest extends KeyedElementAdapter
{
    // Fields
    private String functionGroup = null;

    private String function = null;

    private Long sequenceNumber = null;

    //
    // Constructor(s)
    //
    public HardwareInfoRequest ()
    {
        setFunctionGroup ("Status");
        setFunction ("HardwareInformation");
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
     * Until this is called SequenceNumber is absent; for example setSequenceNumber(3L) produces
     * SequenceNumber="3" on the root.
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

        return elemOut;
    }

    //
    // Getters
    //
    // KeyedElement
    @Override
    public String getKeyName()
    {
        // Function serves as the key name and FunctionGroup as the key value, and getLongValue
        // returns the sequence number.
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
