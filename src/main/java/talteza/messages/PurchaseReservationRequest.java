/*
 * Assembles a purchase-reservation request. The constructor presets the function group and
 * function, and setters fill the sequence number, transaction data, amount and language. toElement
 * writes the non-null fields after the namespace entry in a fixed order, with language last. The
 * function and function group serve as the adapter keys, and the sequence number as the long
 * value.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Purchase reservation request written as a talteza:Request element. It carries the same header
 * fields as the other requests, plus amount, merchant options and language.
 */
public class PurchaseReservationRequest extends KeyedElementAdapter {

	// ========================================================================
	// Instance variables
	// ========================================================================

	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;
	private TransactionData transactionData = null;
	private Amount amount = null;
	private MerchantOptionList merchantOptionList = null;
	private String language = null;

	// ========================================================================
	// Constructors
	// ========================================================================

	public PurchaseReservationRequest()
	{
		setFunctionGroup("FinTransaction");
		// These defaults make getKeyValue return "FinTransaction" and getKeyName return
		// "PurchaseReservation" until replaced.
		setFunction("PurchaseReservation");
	}

	// ========================================================================
	// Methods
	// ========================================================================

	@Override
	public XmlElement toElement() {
		XmlElement element = new XmlElement("talteza:Request");
		// Binds the talteza prefix used by the prefixed children below.
		addText(element, "xmlns:talteza", "http://www.worldline.com/");

		if (functionGroup != null) {
			addText(element, "FunctionGroup", functionGroup);
		}

		if (function != null) {
			addText(element, "Function", function);
		}

		if (sequenceNumber != null) {
			// Written with Long.toString; an unset sequence number leaves the child out.
			addText(element, "SequenceNumber", sequenceNumber.toString());
		}

		if (transactionData != null) {
			addElement(element, "talteza:TransactionData", transactionData);
		}

		if (amount != null) {
			addElement(element, "talteza:Amount", amount);
		}

		if (merchantOptionList != null) {
			addElement(element, "talteza:MerchantOptionList", merchantOptionList);
		}

		if (language != null) {
			// Language is written as a prefixed text element, after all nested parts.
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
		// Null until setSequenceNumber is called, since the constructor sets only the two keys.
		return sequenceNumber;
	}

	public void setAmount(Amount amount)
	{
		this.amount = amount;
	}

	public void setFunction(String function)
	{
		// This value is also what getKeyName returns; null drops the Function child.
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

	public void setSequenceNumber(Long sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
	}

	public void setTransactionData(TransactionData transactionData)
	{
		this.transactionData = transactionData;
	}

}
