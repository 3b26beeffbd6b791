/*
 * Builds the outgoing talteza:Request for a phone-authorised purchase reservation. The constructor
 * presets function group "FinTransaction" and function "PurchaseReservationPhoneAuthorized".
 * Callers then set a sequence number, transaction data, amount and language. toElement writes
 * these values and children in a fixed order and skips nulls. The nested parts serialise
 * themselves through addChild, and the key accessors return function, function group and sequence
 * number.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class PurchaseReservationRequest2
extends KeyedElementAdapter
{
	public PurchaseReservationRequest2()
	{
		setFunctionGroup("FinTransaction");
		setFunction("PurchaseReservationPhoneAuthorized");
	}

	@Override
	public XmlElement toElement()
	{
		XmlElement element = new XmlElement("talteza:Request");
		// The namespace declaration is always added, even when every other field is null, because
		// both the root name and the child names use the talteza prefix.
		addValue(element,"xmlns:talteza","http://www.worldline.com/");
		if (this.functionGroup != null) addValue(element,"FunctionGroup",this.functionGroup);
		if (this.function != null) addValue(element,"Function",this.function);
		if (this.sequenceNumber != null) addValue(element,"SequenceNumber",this.sequenceNumber.toString());
		// The children always appear in this order: transaction data, amount, merchant option
		// list, then language.
		if (this.transactionData != null) addChild(element,"talteza:TransactionData",transactionData);
		if (this.amount != null) addChild(element,"talteza:Amount",amount);
		if (this.merchantOptionList != null) addChild(element,"talteza:MerchantOptionList",merchantOptionList);
		// Language is emitted as the text of its own child element, not as a value of the request.
		if (this.language != null) addText(element,"talteza:Language",language);
		return element;
	}

	@Override
	public String getKeyName()
	{
		return this.function;
	}

	@Override
	public String getKeyValue()
	{
		return this.functionGroup;
	}

	/**
	 * getLongValue returns the sequence number, which stays null unless setSequenceNumber was
	 * called.
	 */
	@Override
	public Long getLongValue()
	{
		return this.sequenceNumber;
	}

	public void setAmount(Amount amount)
	{
		this.amount = amount;
	}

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

	public void setSequenceNumber(Long sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
	}

	public void setTransactionData(TransactionData transactionData)
	{
		this.transactionData = transactionData;
	}

	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;
	private TransactionData transactionData = null;
	private Amount amount = null;
	private MerchantOptionList merchantOptionList = null;
	private String language = null;
}
