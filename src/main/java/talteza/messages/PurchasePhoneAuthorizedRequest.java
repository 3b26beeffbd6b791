/*
 * Builds the outgoing FinTransaction/PurchasePhoneAuthorized request, and nothing is parsed into
 * it. The constructor presets the group and the function, and callers fill in the rest through
 * setters. toElement writes the attributes, then the UsrId text, then the amount, tip, transaction
 * data, merchant options and customer data as nested elements, and finally Language as text. Each
 * part is written only when it is non-null.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class PurchasePhoneAuthorizedRequest extends KeyedElementAdapter
{
	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;
	private Long userId = null;
	private Amount amount = null;
	private AmountTip amountTip = null;
	private TransactionData transactionData = null;
	private MerchantOptionList merchantOptionList = null;
	private CustomerData customerData = null;
	private String language = null;

	public PurchasePhoneAuthorizedRequest()
	{
		this.setFunctionGroup("FinTransaction");
		this.setFunction("PurchasePhoneAuthorized");
	}

	@Override
	public XmlElement toElement()
	{
		XmlElement e = new XmlElement("talteza:Request");

		this.setAttribute(e, "xmlns:talteza", "http://www.worldline.com/");

		if(this.functionGroup != null)
			this.setAttribute(e, "FunctionGroup", this.functionGroup);

		if(this.function != null)
			this.setAttribute(e, "Function", this.function);

		if(this.sequenceNumber != null)
			this.setAttribute(e, "SequenceNumber", this.sequenceNumber.toString());

		// The user id is written as child text under the element name talteza:UsrId, not as an
		// attribute.
		if(this.userId != null)
			this.setChildText(e, "talteza:UsrId", this.userId.toString());

		// The nested parts are rendered by their own objects, and this method only decides whether
		// each one appears and under which fixed element name.
		if(this.amount != null)
			this.setChildElement(e, "talteza:Amount", this.amount);

		if(this.amountTip != null)
			this.setChildElement(e, "talteza:AmountTip", this.amountTip);

		if(this.transactionData != null)
			this.setChildElement(e, "talteza:TransactionData", this.transactionData);

		if(this.merchantOptionList != null)
			this.setChildElement(e, "talteza:MerchantOptionList", this.merchantOptionList);

		if(this.customerData != null)
			this.setChildElement(e, "talteza:CustomerData", this.customerData);

		// The language is written as given, and because only null is skipped, an empty string
		// still produces a talteza:Language child.
		if(this.language != null)
			this.setChildText(e, "talteza:Language", this.language);

		return e;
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
	 * The key name, key value and long value are the function, group and sequence number, so only
	 * their three setters change what these methods return.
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

	public void setCustomerData(CustomerData customerData)
	{
		this.customerData = customerData;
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

	/**
	 * The user id is written in decimal through toString, so 42 becomes the text "42".
	 */
	public void setUserId(Long userId)
	{
		this.userId = userId;
	}
}
