package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Instances of the class <code>StatusRequest3</code> represent the
 * <code>&lt;talteza:Request&gt;</code> message with the function group "Status"
 * and the function "TransactionInfoRequest".
 *
 * <br><br><h3>Structure:</h3>
 * <code>
 *
 * &lt;!ELEMENT talteza:Request ( )&gt;
 * &lt;!ATTLIST talteza:Request
 *           <b>FunctionGroup</b>  "Status"
 *           <b>Function</b>       "TransactionInfoRequest"
 *           <b>SequenceNumber</b>
 * </code>
 */

public class StatusRequest3 extends KeyedElementAdapter
{
    // **************************************************************************************
    // Message Members
    // **************************************************************************************

    private String functionGroup;
    private String function;
    private Long   sequenceNumber;

    // **************************************************************************************
    // Class Constructors
    // **************************************************************************************

    public StatusRequest3()
    {
        // set FIXED attributes in the default constructor
        functionGroup  = null;
        function       = null;
        sequenceNumber = null;
        // The fixed attributes go in through the public setters, so they stay overridable.
        // SequenceNumber is left null and is omitted from toElement until it is set.
        setFunctionGroup("Status");
        setFunction("TransactionInfoRequest");
    }

    // **************************************************************************************
    // ElementAdapter Members (XML representation)
    // **************************************************************************************

    /**
     * This method composes an <code>XmlElement</code> containing all attributes and
     * child elements evaluated for this talteza message.
     *
     * @return the <code>StatusRequest3</code> element
     */
    @Override
    public XmlElement toElement()
    {
        XmlElement  taltezaXmlElement;

        // compose the <talteza:Request>
        taltezaXmlElement = new XmlElement("talteza:Request");
        // The namespace declaration is unconditional. This message has no child elements, so the
        // result is a talteza:Request that carries only attributes.
        addAttribute(taltezaXmlElement, "xmlns:talteza", "http://www.payment-terminal.example/");
        if (functionGroup != null)  addAttribute(taltezaXmlElement,"FunctionGroup", functionGroup);
        if (function != null)       addAttribute(taltezaXmlElement,"Function", function);
        if (sequenceNumber != null) addAttribute(taltezaXmlElement, "SequenceNumber", sequenceNumber.toString());

        return taltezaXmlElement;
    }

    // **************************************************************************************
    // KeyedElementAdapter (functionGroup, Function; SequenceNumber)
    // **************************************************************************************

    @Override
    public String getKeyName()
    {
        // Function is the key name and FunctionGroup the key value: "TransactionInfoRequest" and
        // "Status" unless the setters changed them.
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
        // This is null for a fresh instance. Callers that rely on it as the long key must call
        // setSequenceNumber first.
        return sequenceNumber;
    }

    // **************************************************************************************
    // Message Members Setter
    // **************************************************************************************

    public void setFunction(String value)
    {
        function = value;
    }

    public void setFunctionGroup(String value)
    {
        functionGroup = value;
    }

    public void setSequenceNumber(Long value)
    {
        sequenceNumber = value;
    }


}
