package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Instances of the class <code>PrintDialogRequest</code> represent the
 * <code>&lt;talteza:Request&gt;</code> message with the function group "Dialog"
 * and the function "PrintOnTerminal", optionally carrying ticket data.
 *
 * <br><br><h3>Structure:</h3>
 * <code>
 *
 * &lt;!ELEMENT talteza:Request ( talteza:TicketData? )&gt;
 * &lt;!ATTLIST talteza:Request
 *           <b>FunctionGroup</b>  "Dialog"
 *           <b>Function</b>       "PrintOnTerminal"
 *           <b>SequenceNumber</b>
 * </code>
 */

public class PrintDialogRequest extends KeyedElementAdapter
{
    // **************************************************************************************
    // Message Members
    // **************************************************************************************

    private String  functionGroup;
    private String  function;
    private Long    sequenceNumber;
    private String  ticketData;

    // **************************************************************************************
    // Class Constructors
    // **************************************************************************************

    public PrintDialogRequest()
    {
        // set FIXED attributes in the default constructor
        functionGroup  = null;
        function       = null;
        sequenceNumber = null;
        ticketData     = null;
        // Only the two fixed attributes get values here, through the public setters, so callers
        // can still override them. SequenceNumber and TicketData stay null.
        setFunctionGroup("Dialog");
        setFunction("PrintOnTerminal");
    }

    // **************************************************************************************
    // ElementAdapter Members (XML representation)
    // **************************************************************************************

    /**
     * This method composes an <code>XmlElement</code> containing all attributes and
     * child elements evaluated for this talteza message.
     *
     * @return the <code>PrintDialogRequest</code> element
     */
    @Override
    public XmlElement toElement()
    {
        XmlElement  taltezaXmlElement;

        // compose the <talteza:Request>
        taltezaXmlElement = new XmlElement("talteza:Request");
        // The namespace declaration is always written. Every other attribute and the TicketData
        // child appear only when non-null, so a fresh instance yields just FunctionGroup and
        // Function.
        addAttribute(taltezaXmlElement, "xmlns:talteza", "http://www.payment-terminal.example/");
        if (functionGroup != null)  addAttribute(taltezaXmlElement,"FunctionGroup", functionGroup);
        if (function != null)       addAttribute(taltezaXmlElement,"Function", function);
        if (sequenceNumber != null) addAttribute(taltezaXmlElement, "SequenceNumber", sequenceNumber.toString());
        // TicketData becomes a text child after all the attributes, matching its place in the
        // structure above.
        if (ticketData != null)     addText(taltezaXmlElement,"talteza:TicketData",ticketData);

        return taltezaXmlElement;
    }

    // **************************************************************************************
    // KeyedElementAdapter (functionGroup, Function; SequenceNumber)
    // **************************************************************************************

    @Override
    public String getKeyName()
    {
        // Keyed lookup uses Function as the key name and FunctionGroup as the key value. For a
        // fresh instance these are "PrintOnTerminal" and "Dialog".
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
        // This stays null until setSequenceNumber runs, so a fresh instance has no long key.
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
