/*
 * Reads an amount-bearing talteza:Response into fields and can rebuild that element. The
 * constructor looks up each known value or child by name and fills a field only when it is
 * present. Numbers are parsed as longs, and nested parts are handed to their own classes, which
 * read their own subtree. toElement walks the same fields in a fixed order and skips nulls.
 * Function, function group and sequence number double as the key the adapter exposes.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

public class AmountResponse
extends KeyedElementAdapter
{
	public AmountResponse(XmlElement element)
	{
		if (hasValue(element,"FunctionGroup")) functionGroup = getValue(element, "FunctionGroup");
		if (hasValue(element,"Function")) function = getValue(element, "Function");
		// An empty SequenceNumber becomes 0 instead of staying null, so "" gives 0 and "42" gives
		// 42. Text that is not a whole number makes Long.parseLong throw NumberFormatException,
		// and the constructor fails.
		if (hasValue(element,"SequenceNumber")) sequenceNumber = getValue(element,"SequenceNumber").isEmpty() ? 0 : Long.parseLong(getValue(element, "SequenceNumber"));
		// ResultCode follows the same rule as SequenceNumber: empty text becomes 0, and
		// non-numeric text throws.
		if (hasValue(element,"ResultCode")) resultCode = getValue(element,"ResultCode").isEmpty() ? 0 : Long.parseLong(getValue(element, "ResultCode"));
		// The pattern string here is the same one toElement passes to format, so a timestamp that
		// is read and then written keeps the same textual layout.
		if (hasValue(element,"TimeStamp")) timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getValue(element, "TimeStamp"));
		if (hasChild(element,"talteza:Amount")) amount = new Amount(getChild(element, "talteza:Amount"));
		if (hasChild(element,"talteza:AmountDcc")) amountDcc = new AmountDcc(getChild(element, "talteza:AmountDcc"));
		if (hasChild(element,"talteza:AmountDue")) amountDue = new AmountDue(getChild(element, "talteza:AmountDue"));
		if (hasChild(element,"talteza:TransactionInformation")) transactionInformation = new TransactionInformation(getChild(element, "talteza:TransactionInformation"));
		// Both disclaimers are kept as plain text taken with getText, not wrapped in a class, and
		// toElement puts them back with addText.
		if (hasChild(element,"talteza:DccDisclaimer")) dccDisclaimer = getChild(element, "talteza:DccDisclaimer").getText();
		if (hasChild(element,"talteza:Disclaimer")) disclaimer = getChild(element, "talteza:Disclaimer").getText();
		if (hasChild(element,"talteza:CardData")) cardData = new CardData(getChild(element, "talteza:CardData"));
		if (hasChild(element,"talteza:PrintData")) printData = new PrintData(getChild(element, "talteza:PrintData"));
	}

	@Override
	public XmlElement toElement()
	{
		XmlElement element = new XmlElement("talteza:Response");
		// Declares the talteza prefix that the child element names rely on.
		addValue(element,"xmlns:talteza","http://www.worldline.com/");
		if (this.functionGroup != null) addValue(element,"FunctionGroup",this.functionGroup);
		if (this.function != null) addValue(element,"Function",this.function);
		if (this.sequenceNumber != null) addValue(element,"SequenceNumber",this.sequenceNumber.toString());
		if (this.resultCode != null) addValue(element,"ResultCode",this.resultCode.toString());
		if (this.timeStamp != null) addValue(element,"TimeStamp",this.timeStamp.format("yyyyMMdd'T'HHmmssZ"));
		// Children are emitted in this fixed order, whatever their order in the element that was
		// read.
		if (this.amount != null) addChild(element,"talteza:Amount",amount);
		if (this.amountDcc != null) addChild(element,"talteza:AmountDcc",amountDcc);
		if (this.amountDue != null) addChild(element,"talteza:AmountDue",amountDue);
		if (this.transactionInformation != null) addChild(element,"talteza:TransactionInformation",transactionInformation);
		if (this.dccDisclaimer != null) addText(element,"talteza:DccDisclaimer",dccDisclaimer);
		if (this.disclaimer != null) addText(element,"talteza:Disclaimer",disclaimer);
		if (this.cardData != null) addChild(element,"talteza:CardData",cardData);
		if (this.printData != null) addChild(element,"talteza:PrintData",printData);
		return element;
	}

	/**
	 * The key name is the function and the key value is the function group. getLongValue yields
	 * the sequence number, which may be null when the input had none.
	 */
	@Override
	public String getKeyName() { return this.function; }
	@Override
	public String getKeyValue() { return this.functionGroup; }
	@Override
	public Long getLongValue() { return this.sequenceNumber; }

	/**
	 * Each getter returns the stored object itself, or null when the input lacked that child.
	 */
	public Amount getAmount() { return amount; }
	public AmountDcc getAmountDcc() { return amountDcc; }
	public AmountDue getAmountDue() { return amountDue; }

	public CardData getCardData() { return cardData; }

	public String getDccDisclaimer() { return dccDisclaimer; }
	public PrintData getPrintData() { return printData; }
	public TransactionInformation getTransactionInformation() { return transactionInformation; }

	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;
	private Long resultCode = null;
	private DateTime timeStamp = null;
	private TransactionInformation transactionInformation = null;
	private Amount amount = null;
	private AmountDue amountDue = null;
	private AmountDcc amountDcc = null;

	private CardData cardData = null;
	private PrintData printData = null;

	private String dccDisclaimer = null;
	private String disclaimer = null;

}
