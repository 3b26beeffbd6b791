/*
 * Parses an incoming talteza:Response for a financial transaction and can write it back out. The
 * constructor reads five attributes and six optional children. It hands TransactionInformation,
 * PrintData, CardData and CustomerData to their own classes and keeps Disclaimer and Language as
 * plain text. Anything absent stays null and toElement skips it, so a parsed message is rebuilt
 * with only what it carried. Card data, print data and transaction information are the only parts
 * with getters.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

public class FinTransactionResponse3 extends KeyedElementAdapter
{
	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;
	private Long resultCode = null;
	private DateTime timeStamp = null;
	private TransactionInformation transactionInformation = null;
	private String disclaimer = null;
	private PrintData printData = null;
	private CardData cardData = null;
	private CustomerData customerData = null;
	private String language = null;

	public FinTransactionResponse3(XmlElement e)
	{
		if(this.hasAttribute(e, "FunctionGroup"))
			this.functionGroup = this.getAttribute(e, "FunctionGroup");

		if(this.hasAttribute(e, "Function"))
			this.function = this.getAttribute(e, "Function");

		// All numeric attributes follow one rule: an empty value becomes 0, so SequenceNumber=""
		// and a missing attribute differ (0 versus null). Text such as "abc" makes Long.parseLong
		// throw NumberFormatException out of the constructor.
		if(this.hasAttribute(e, "SequenceNumber"))
			this.sequenceNumber = (this.getAttribute(e, "SequenceNumber").isEmpty() ? 0L : Long.parseLong(this.getAttribute(e, "SequenceNumber")));

		if(this.hasAttribute(e, "ResultCode"))
			this.resultCode = (this.getAttribute(e, "ResultCode").isEmpty() ? 0L : Long.parseLong(this.getAttribute(e, "ResultCode")));

		// Parsing here and formatting in toElement use the same pattern string.
		if(this.hasAttribute(e, "TimeStamp"))
			this.timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", this.getAttribute(e, "TimeStamp"));

		if(this.hasChildElement(e, "talteza:TransactionInformation"))
			this.transactionInformation = new TransactionInformation(this.getChildElement(e, "talteza:TransactionInformation"));

		if(this.hasChildElement(e, "talteza:Disclaimer"))
			this.disclaimer = this.getChildElement(e, "talteza:Disclaimer").getText();

		if(this.hasChildElement(e, "talteza:PrintData"))
			this.printData = new PrintData(this.getChildElement(e, "talteza:PrintData"));

		if(this.hasChildElement(e, "talteza:CardData"))
			this.cardData = new CardData(this.getChildElement(e, "talteza:CardData"));

		if(this.hasChildElement(e, "talteza:CustomerData"))
			this.customerData = new CustomerData(this.getChildElement(e, "talteza:CustomerData"));

		if(this.hasChildElement(e, "talteza:Language"))
			this.language = this.getChildElement(e, "talteza:Language").getText();
	}

	@Override
	public XmlElement toElement()
	{
		XmlElement e = new XmlElement("talteza:Response");

		this.setAttribute(e, "xmlns:talteza", "http://www.worldline.com/");

		if(this.functionGroup != null)
			this.setAttribute(e, "FunctionGroup", this.functionGroup);

		if(this.function != null)
			this.setAttribute(e, "Function", this.function);

		if(this.sequenceNumber != null)
			this.setAttribute(e, "SequenceNumber", this.sequenceNumber.toString());

		if(this.resultCode != null)
			this.setAttribute(e, "ResultCode", this.resultCode.toString());

		if(this.timeStamp != null)
			this.setAttribute(e, "TimeStamp", this.timeStamp.format("yyyyMMdd'T'HHmmssZ"));

		if(this.transactionInformation != null)
			this.setChildElement(e, "talteza:TransactionInformation", this.transactionInformation);

		// Disclaimer and Language go out as child text, while the four structured parts are
		// written through their own objects.
		if(this.disclaimer != null)
			this.setChildText(e, "talteza:Disclaimer", this.disclaimer);

		if(this.printData != null)
			this.setChildElement(e, "talteza:PrintData", this.printData);

		if(this.cardData != null)
			this.setChildElement(e, "talteza:CardData", this.cardData);

		if(this.customerData != null)
			this.setChildElement(e, "talteza:CustomerData", this.customerData);

		if(this.language != null)
			this.setChildText(e, "talteza:Language", this.language);

		return e;
	}

	/**
	 * The key pair is the parsed Function and FunctionGroup attributes, and either one is null if
	 * its attribute was absent.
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
	 * Returns the parsed sequence number, which is 0 for an empty attribute and null when the
	 * attribute was absent.
	 */
	@Override
	public Long getLongValue()
	{
		return this.sequenceNumber;
	}

	public CardData getCardData()
	{
		return this.cardData;
	}

	public PrintData getPrintData()
	{
		return this.printData;
	}

	public TransactionInformation getTransactionInformation()
	{
		return this.transactionInformation;
	}
}
