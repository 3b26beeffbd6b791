package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Instances of the class <code>CreditRequest</code> represent the
 * <code>&lt;talteza:Request&gt;</code> message with the function group
 * "FinTransaction" and the function "Credit".
 *
 * <br><br><h3>Structure:</h3>
 * <code>
 *
 * &lt;!ELEMENT talteza:Request ( talteza:UsrId?, talteza:Amount?, talteza:TransactionData?, talteza:MerchantOptionList?, talteza:CustomerData?, talteza:Language?, talteza:Basket? )&gt;
 * &lt;!ATTLIST talteza:Request
 *           <b>FunctionGroup</b>  "FinTransaction"
 *           <b>Function</b>       "Credit"
 *           <b>SequenceNumber</b>
 * </code>
 */

public class CreditRequest extends KeyedElementAdapter
{
	// **************************************************************************************
	// Message Members
	// **************************************************************************************

	private String  			functionGroup;
	private String  			function;
	private Long				sequenceNumber;
	/**
	 * The user id is held as a number and written as decimal text in talteza:UsrId, so leading zeros
	 * in an id do not survive.
	 */
	private Long    			usrId;
	
	private Amount			 	amount;
	private TransactionData 	transactionData;
	private MerchantOptionList	merchantOptionList;		
	private CustomerData		customerData;
	private String 				language; 
	private Basket				basket;

	// **************************************************************************************
	// Class Constructors
	// **************************************************************************************

	public CreditRequest () 
	{
		// set FIXED attributes in the default constructor
		functionGroup 			= null;
		function  				= null;
		sequenceNumber 			= null;
		// child elements
		usrId  					= null;
		amount 					= null;
		transactionData 		= null;
		merchantOptionList		= null;
		customerData			= null;
		language 				= null; 
		basket 				    = null; 				
		// The fixed attributes are applied through the public setters, so they can still be
		// overridden. SequenceNumber and all children remain null until they are set.
		setFunctionGroup("FinTransaction");
		setFunction("Credit");
	}

	// **************************************************************************************
	// ElementAdapter Members (XML representation)
	// **************************************************************************************

	/**
	 * This method composes an <code>XmlElement</code> containing all attributes and
	 * child elements evaluated for this talteza message.
	 *
	 * @return the <code>CreditRequest</code> element
	 */
	@Override
	public XmlElement toElement()
	{
		XmlElement  taltezaXmlElement;

		// compose the <talteza:Request>
		taltezaXmlElement = new XmlElement("talteza:Request");
		// Only non-null members are written. Children follow the structure above: UsrId, Amount,
		// TransactionData, MerchantOptionList, CustomerData, Language, Basket. A new child must go
		// in at its DTD position.
		addAttribute(taltezaXmlElement, "xmlns:talteza", "http://www.payment-terminal.example/");
		if (functionGroup != null)		addAttribute(taltezaXmlElement,"FunctionGroup", functionGroup);
		if (function != null)      		addAttribute(taltezaXmlElement,"Function", function);
		if (sequenceNumber != null)		addAttribute(taltezaXmlElement, "SequenceNumber", sequenceNumber.toString());
		if (usrId != null) 				addText(taltezaXmlElement,"talteza:UsrId",usrId.toString());
		if (amount != null) 			addElement(taltezaXmlElement,"talteza:Amount",amount);
		if (transactionData != null)	addElement(taltezaXmlElement,"talteza:TransactionData",transactionData);
		if (merchantOptionList != null)	addElement(taltezaXmlElement,"talteza:MerchantOptionList",merchantOptionList);
		if (customerData != null)		addElement(taltezaXmlElement,"talteza:CustomerData",customerData);	
		// Language is written as a plain text child, not as a nested element object.
		if (language != null) 			addText(taltezaXmlElement,"talteza:Language",language);
		if (basket != null) 			addElement(taltezaXmlElement,"talteza:Basket",basket);											

		return taltezaXmlElement;
	}

	// **************************************************************************************
	// KeyedElementAdapter (functionGroup, Function; SequenceNumber)
	// **************************************************************************************

	@Override
	public String getKeyName()
	{
		// Key name is Function and key value is FunctionGroup: "Credit" and "FinTransaction" for a
		// fresh instance.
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

	public void setAmount(Amount value)
	{
		// Each setter just replaces the member. Passing null drops the child or attribute from the
		// next toElement output.
		amount = value;
	}
	
	public void setBasket (Basket value)
	{
		basket = value;
	}

	public void setCustomerData(CustomerData value)
	{
		customerData = value;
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

	public void setSequenceNumber(Long value)
	{
		sequenceNumber = value;
	}

	public void setTransactionData(TransactionData value)
	{
		transactionData = value;
	}

	public void setUsrId(Long value)
	{
		usrId = value;
	}
}
