/*
 * Builds the outgoing FinTransaction/PurchasePhoneOrdered request, which is laid out like the
 * authorized variant but has no tip amount. The constructor presets the group and the function.
 * Setters fill in the user id, amount, transaction data, merchant options, customer data and
 * language. toElement writes each part only when it is non-null: attributes first, then the UsrId
 * text, the nested elements and the Language text.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class PurchasePhoneOrderedRequest extends KeyedElementAdapter
{
	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;
	private Long userId = null;
	private Amount amount = null;
	private TransactionData transactionData = null;
	private MerchantOptionList merchantOptionList = null;
	private CustomerData customerData = null;
	private String language = null;

	public PurchasePhoneOrderedRequest()
	{
		this.setFunctionGroup("FinTransaction");
		this.setFunction("PurchasePhoneOrdered");
	}

	@Override
	public XmlElement toElement()
	{
		// A new instance with no setter called yields only the namespace declaration and the two
		// preset attributes.
		XmlElement e = new XmlElement("talteza:Request");

		this.setAttribute(e, "xmlns:talteza", "http://www.worldline.com/");

		if(this.functionGroup != null)
			this.setAttribute(e, "FunctionGroup", this.functionGroup);

		if(this.function != null)
			this.setAttribute(e, "Function", this.function);

		if(this.sequenceNumber != null)
			this.setAttribute(e, "SequenceNumber", this.sequenceNumber.toString());

		// The user id is child text named talteza:UsrId, not an attribute.
		if(this.userId != null)
			this.setChildText(e, "talteza:UsrId", this.userId.toString());

		// Each nested part is rendered by its own object under the element name given here.
		if(this.amount != null)
			this.setChildElement(e, "talteza:Amount", this.amount);

		if(this.transactionData != null)
			this.setChildElement(e, "talteza:TransactionData", this.transactionData);

		if(this.merchantOptionList != null)
			this.setChildElement(e, "talteza:MerchantOptionList", this.merchantOptionList);

		if(this.customerData != null)
			this.setChildElement(e, "talteza:CustomerData", this.customerData);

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
	 * The long value is the sequence number, which is null until it has been set.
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

	/**
	 * Setting the function or the group to null drops that attribute from the output and makes the
	 * matching key getter return null.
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

	/**
	 * Passing null removes the talteza:UsrId child from later output, because toElement skips null
	 * fields.
	 */
	public void setUserId(Long userId)
	{
		this.userId = userId;
	}
}
