package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Instances of the class <code>LoyaltyBasketRequest</code> represent the
 * <code>&lt;talteza:Request&gt;</code> message with the function group
 * "NonFinTransaction" and the function "ProvideLoyaltyBasket", carrying a
 * loyalty basket.
 *
 * <br><br><h3>Structure:</h3>
 * <code>
 *
 * &lt;!ELEMENT talteza:Request ( talteza:LoyaltyBasket? )&gt;
 * &lt;!ATTLIST talteza:Request
 *           <b>FunctionGroup</b>  "NonFinTransaction"
 *           <b>Function</b>       "ProvideLoyaltyBasket"
 *           <b>SequenceNumber</b>
 * </code>
 */

public class LoyaltyBasketRequest extends KeyedElementAdapter
{
    // **************************************************************************************
    // Message Members
    // **************************************************************************************

    private String   functionGroup;
    private String   function;
    private Long     sequenceNumber;
    private LoyaltyBasket loyaltyBasket;


    // **************************************************************************************
    // Class Constructors
    // **************************************************************************************

    public LoyaltyBasketRequest()
    {
        // set FIXED attributes in the default constructor
        functionGroup  = null;
        function  		= null;
        sequenceNumber = null;
		loyaltyBasket  = null;
        // The fixed attributes go in through the public setters. SequenceNumber and loyaltyBasket
        // stay null here.
        setFunctionGroup("NonFinTransaction");
        setFunction("ProvideLoyaltyBasket");
    }

    // **************************************************************************************
    // ElementAdapter Members (XML representation)
    // **************************************************************************************

    /**
     * This method composes an <code>XmlElement</code> containing all attributes and
     * child elements evaluated for this talteza message.
     *
     * @return the <code>LoyaltyBasketRequest</code> element
     */
    @Override
    public XmlElement toElement()
    {
        XmlElement  taltezaXmlElement;

        // compose the <talteza:Request>
        taltezaXmlElement = new XmlElement("talteza:Request");
        // The namespace declaration is always written, and everything else only when non-null.
        // While loyaltyBasket is null, the request carries attributes only.
        addAttribute(taltezaXmlElement, "xmlns:talteza", "http://www.payment-terminal.example/");
        if (functionGroup != null)  		 addAttribute(taltezaXmlElement,"FunctionGroup", functionGroup);
        if (function != null)       		 addAttribute(taltezaXmlElement,"Function", function);
        if (sequenceNumber != null) 		 addAttribute(taltezaXmlElement, "SequenceNumber", sequenceNumber.toString());
		// The basket is the only child and comes after all the attributes, as in the structure
		// above.
		if (loyaltyBasket != null) 			 addElement(taltezaXmlElement,"talteza:LoyaltyBasket",loyaltyBasket);

        return taltezaXmlElement;
    }

    // **************************************************************************************
    // KeyedElementAdapter (functionGroup, Function; SequenceNumber)
    // **************************************************************************************

    @Override
    public String getKeyName()
    {
        // Key name is Function and key value is FunctionGroup: "ProvideLoyaltyBasket" and
        // "NonFinTransaction" for a fresh instance.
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
        // This is null until setSequenceNumber is called.
        return sequenceNumber;
    }

    // **************************************************************************************
    // Message Members Setter
    // **************************************************************************************

    public void setFunction(String value)
    {
        // A setter that replaces the fixed value changes both the written attribute and the lookup
        // key.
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
