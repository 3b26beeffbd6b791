/*
 * Callers attach a sequence number, transaction data and customer data through setters, on top of
 * the group and function that the constructor presets. toElement writes the attributes first and
 * then the two nested parts, each only when it is non-null. The nested parts are rendered by their
 * own objects under talteza:TransactionData and talteza:CustomerData.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Outgoing account verification request. Builds a talteza:Request element from whichever fields are
 * set; nothing is parsed into it.
 */
public class NonFinTransactionRequest2 extends KeyedElementAdapter
{
	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;
	private TransactionData transactionData = null;
	private CustomerData customerData = null;

	public NonFinTransactionRequest2()
	{
		this.setFunctionGroup("NonFinTransaction");
		this.setFunction("AccountVerification");
	}

	/**
	 * If no setter is called, only the namespace and the two preset attributes are written,
	 * because the remaining fields start out null.
	 */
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

		if(this.transactionData != null)
			this.setChildElement(e, "talteza:TransactionData", this.transactionData);

		if(this.customerData != null)
			this.setChildElement(e, "talteza:CustomerData", this.customerData);

		return e;
	}

	/**
	 * The key name is the function and the key value is the group.
	 */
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
	 * The long value is the sequence number, which is null unless it has been set.
	 */
	@Override
	public Long getLongValue()
	{
		return this.sequenceNumber;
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

	public void setSequenceNumber(Long sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
	}

	public void setTransactionData(TransactionData transactionData)
	{
		this.transactionData = transactionData;
	}
}
