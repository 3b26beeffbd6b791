/*
 * Builds an outgoing talteza:Request for the FinTransaction group and the Unload function. The
 * caller creates it, fills the optional amount, transaction data, merchant options, language and
 * sequence number through setters, then calls toElement to get the element. The constructor
 * presets the two fixed attributes. toElement writes only non-null fields and adds the namespace
 * declaration first in every case. The keyed accessors return Function, FunctionGroup and
 * SequenceNumber.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Instances of the class <code>UnloadRequest</code> represent the
 * <code>&lt;talteza:Request&gt;</code> message with the function group
 * "FinTransaction" and the function "Unload".
 *
 * <br><br><h3>Structure:</h3>
 * <code>
 *
 * &lt;!ELEMENT talteza:Request ( talteza:Amount?, talteza:TransactionData?, talteza:MerchantOptionList?, talteza:Language? )&gt;
 * &lt;!ATTLIST talteza:Request
 *           <b>FunctionGroup</b>  "FinTransaction"
 *           <b>Function</b>       "Unload"
 *           <b>SequenceNumber</b>
 * </code>
 */

public class UnloadRequest extends KeyedElementAdapter
{
    // **************************************************************************************
    // Message Members
    // **************************************************************************************

    private String   functionGroup;
    private String   function;
    /**
     * There is no default value; unless setSequenceNumber is called, the SequenceNumber attribute
     * is left out.
     */
    private Long     sequenceNumber;

    private Amount             				amount;
    private TransactionData    				transactionData;
    private MerchantOptionList          	merchantOptionList;
    /**
     * Plain text for the talteza:Language child element.
     */
    private String							language;

    // **************************************************************************************
    // Class Constructors
    // **************************************************************************************

    public UnloadRequest()
    {
		// set FIXED attributes in the default constructor
		functionGroup  			= null;
		function  				= null;
		sequenceNumber 			= null;
		// child elements
		amount  				= null;
		transactionData    		= null;
		merchantOptionList 		= null;
		language				= null;
		// These setters run after the fields are nulled, so a fresh request carries these two
		// fixed values. setFunction or setFunctionGroup can still replace them, and passing null
		// drops that attribute from the output.
		setFunctionGroup("FinTransaction");
		setFunction("Unload");
    }

    // **************************************************************************************
    // ElementAdapter Members (XML representation)
    // **************************************************************************************

    /**
     * This method composes an <code>XmlElement</code> containing all attributes and
     * child elements evaluated for this talteza message.
     *
     * @return the <code>UnloadRequest</code> element
     */
    @Override
    public XmlElement toElement()
    {
        XmlElement  taltezaXmlElement;

        // compose the <talteza:Request>
        taltezaXmlElement = new XmlElement("talteza:Request");
        addAttribute(taltezaXmlElement, "xmlns:talteza", "http://www.payment-terminal.example/");
        if (functionGroup != null)  	addAttribute(taltezaXmlElement,"FunctionGroup", functionGroup);
        if (function != null)       	addAttribute(taltezaXmlElement,"Function", function);
        if (sequenceNumber != null) 	addAttribute(taltezaXmlElement, "SequenceNumber", sequenceNumber.toString());
        // Children are written in the order amount, transaction data, merchant options, language,
        // matching the structure description. Each nested object is handed to addElement under the
        // tag shown.
        if (amount != null) 			addElement(taltezaXmlElement,"talteza:Amount",amount);
		if (transactionData != null)	addElement(taltezaXmlElement,"talteza:TransactionData",transactionData); 
		if (merchantOptionList != null)	addElement(taltezaXmlElement,"talteza:MerchantOptionList",merchantOptionList);
		// Language is written as a text child, not as an attribute.
		if (language != null) 			addText(taltezaXmlElement,"talteza:Language",language);            

        return taltezaXmlElement;
    }

    // **************************************************************************************
    // KeyedElementAdapter (functionGroup, Function; SequenceNumber)
    // **************************************************************************************

    @Override
    public String getKeyName()
    {
        // The key name is Function and the key value is FunctionGroup.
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

    // **************************************************************************************
    // Message Members Setter
    // **************************************************************************************

    public void setAmount(Amount value)
    {
        amount = value;
    }

    public void setFunction(String value)
    {
        function = value;
    }

    public void setFunctionGroup(String value)
    {
        functionGroup = value;
    }

    public void setLanguage(String value)
    {
        language =  value;
    }

    public void setMerchantOptionList(MerchantOptionList value)
    {
        merchantOptionList = value;
    }

    /**
     * Accepts null, which removes SequenceNumber from the next toElement output.
     */
    public void setSequenceNumber(Long value)
    {
        sequenceNumber = value;
    }

    public void setTransactionData(TransactionData value)
    {
        transactionData = value;
    }

}
