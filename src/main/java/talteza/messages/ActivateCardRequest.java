/*
 * Builds an activate-card request: the constructor presets the function group and function,
 * callers fill the other fields through setters, and toElement turns each non-null field into a
 * child in a fixed order. The same function and function-group values serve as the adapter keys,
 * and the sequence number as the long value. Changing a key through its setter therefore changes
 * both the written element and the key reported.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Activate-card request built through setters and written as a talteza:Request element. There is no
 * parsing constructor.
 */
public class ActivateCardRequest extends KeyedElementAdapter {
	
	// ========================================================================
	// Instance variables
	// ========================================================================
	
	private String functionGroup = null;
	private String function = null;
	/**
	 * Boxed so that null means absent: an unset sequence number writes no SequenceNumber child and
	 * makes getLongValue return null.
	 */
	private Long sequenceNumber = null; 
	private TransactionData transactionData = null;
	private MerchantOptionList merchantOptionList = null;
	private String language = null;

	// ========================================================================
	// Constructors
	// ========================================================================

	public ActivateCardRequest()
	{
		// These defaults make getKeyValue return "FinTransaction" and getKeyName return
		// "ActivateCard" until a setter replaces them.
		setFunctionGroup("FinTransaction");
		setFunction("ActivateCard");
	}

	// ========================================================================
	// Methods
	// ========================================================================

	@Override
	public XmlElement toElement() {
		XmlElement element = new XmlElement("talteza:Request");
		// Added before every child, so the xmlns:talteza entry comes ahead of the prefixed
		// children that follow.
		addText(element, "xmlns:talteza", "http://www.worldline.com/");

		if (functionGroup != null) {
			addText(element, "FunctionGroup", functionGroup);
		}

		if (function != null) {
			addText(element, "Function", function);
		}

		// Written with Long.toString, so 7 becomes "7" with no padding.
		if (sequenceNumber != null) {
			addText(element, "SequenceNumber", sequenceNumber.toString());
		}

		if (transactionData != null) {
			addElement(element, "talteza:TransactionData", transactionData);
		}

		if (merchantOptionList != null) {
			addElement(element, "talteza:MerchantOptionList", merchantOptionList);
		}

		if (language != null) {
			// Language is written through addTextElement under the prefixed name, unlike the
			// unprefixed header texts above, which use addText.
			addTextElement(element, "talteza:Language", language);
		}

		return element;
	}

	// get Keyed Element Adapter Function
	@Override
	public String getKeyName()
	{
		return function;
	}

	// get Keyed Element Adapter Function Group
	@Override
	public String getKeyValue()
	{
		return functionGroup;
	}

	// get Sequence Number
	@Override
	public Long getLongValue()
	{
		return sequenceNumber;
	}

	/**
	 * Setting null drops the Function child from toElement and makes getKeyName return null.
	 */
	public void setFunction(String function)
	{
		this.function = function;
	}

	public void setFunctionGroup(String functionGroup)
	{
		this.functionGroup = functionGroup;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	public void setMerchantOptionList(MerchantOptionList merchantOptionList)
	{
		this.merchantOptionList = merchantOptionList;
	}

	public void setSequenceNumber(Long sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
	}

	public void setTransactionData(TransactionData transactionData)
	{
		this.transactionData = transactionData;
	}
}
