/*
 * Holds the broadest payment response in this package. Besides the common header values it covers
 * the due, DCC and saldo amounts, disclaimers, card, print and customer data, all read from one
 * talteza:Response element. Header values are parsed as strings, longs or a DateTime. Each nested
 * part is handed to its own class built from the matching child element. toElement rebuilds the
 * element in a fixed child order, and the key accessors reuse function, function group and
 * sequence number.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Response read from a talteza:Response element. Every part is optional and stays null when absent,
 * so toElement writes back only what was read.
 */
public class FullPaymentResponse
extends KeyedElementAdapter
{
	/**
	 * Disclaimer texts are stored as plain strings because they are taken with getText from their
	 * child elements and written back with addText.
	 */
	private String dccDisclaimer = null;
	private String disclaimer = null;

	public FullPaymentResponse(XmlElement element)
	{
		if (hasValue(element,"FunctionGroup")) functionGroup = getValue(element, "FunctionGroup");
		if (hasValue(element,"Function")) function = getValue(element, "Function");
		// An empty SequenceNumber is turned into 0, so "" gives 0 and "15" gives 15. Non-numeric
		// text makes Long.parseLong throw, so construction fails.
		if (hasValue(element,"SequenceNumber")) sequenceNumber = getValue(element,"SequenceNumber").isEmpty() ? 0 : Long.parseLong(getValue(element, "SequenceNumber"));
		// ResultCode uses the same rule, with empty text stored as 0 and not as null.
		if (hasValue(element,"ResultCode")) resultCode = getValue(element,"ResultCode").isEmpty() ? 0 : Long.parseLong(getValue(element, "ResultCode"));
		// The timestamp is parsed with the same pattern that toElement later formats it with, so
		// the text layout survives a read-then-write cycle.
		if (hasValue(element,"TimeStamp")) timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getValue(element, "TimeStamp"));
		if (hasChild(element,"talteza:TransactionInformation")) transactionInformation = new TransactionInformation(getChild(element, "talteza:TransactionInformation"));
		if (hasChild(element,"talteza:Amount")) amount = new Amount(getChild(element, "talteza:Amount"));
		if (hasChild(element,"talteza:AmountDue")) amountDue = new AmountDue(getChild(element, "talteza:AmountDue"));
		if (hasChild(element,"talteza:AmountDcc")) amountDcc = new AmountDcc(getChild(element, "talteza:AmountDcc"));
		if (hasChild(element,"talteza:AmountSaldo")) amountSaldo = new AmountSaldo(getChild(element, "talteza:AmountSaldo"));
		if (hasChild(element,"talteza:DccDisclaimer")) dccDisclaimer = getChild(element,"talteza:DccDisclaimer").getText();
		if (hasChild(element,"talteza:Disclaimer")) disclaimer = getChild(element,"talteza:Disclaimer").getText();
		if (hasChild(element,"talteza:CardData")) cardData = new CardData(getChild(element, "talteza:CardData"));
		if (hasChild(element,"talteza:PrintData")) printData = new PrintData(getChild(element, "talteza:PrintData"));
		// CustomerData has no getter in this class; it only takes part in reading and in
		// toElement.
		if (hasChild(element,"talteza:CustomerData")) customerData = new CustomerData(getChild(element, "talteza:CustomerData"));
	}

	@Override
	public XmlElement toElement()
	{
		XmlElement element = new XmlElement("talteza:Response");
		// Declares the talteza prefix that every child element name below depends on.
		addValue(element,"xmlns:talteza","http://www.worldline.com/");
		if (this.functionGroup != null) addValue(element,"FunctionGroup",this.functionGroup);
		if (this.function != null) addValue(element,"Function",this.function);
		if (this.sequenceNumber != null) addValue(element,"SequenceNumber",this.sequenceNumber.toString());
		if (this.resultCode != null) addValue(element,"ResultCode",this.resultCode.toString());
		if (this.timeStamp != null) addValue(element,"TimeStamp",this.timeStamp.format("yyyyMMdd'T'HHmmssZ"));
		// The output order is fixed here: transaction information, then Amount, AmountDue,
		// AmountDcc and AmountSaldo, then the disclaimers, card, print and customer data.
		if (this.transactionInformation != null) addChild(element,"talteza:TransactionInformation",transactionInformation);
		if (this.amount != null) addChild(element,"talteza:Amount",amount);
		if (this.amountDue != null) addChild(element,"talteza:AmountDue",amountDue);
		if (this.amountDcc != null) addChild(element,"talteza:AmountDcc",amountDcc);
		if (this.amountSaldo != null) addChild(element,"talteza:AmountSaldo",amountSaldo);
		if (this.dccDisclaimer != null) addText(element,"talteza:DccDisclaimer",dccDisclaimer);
		if (this.disclaimer != null) addText(element,"talteza:Disclaimer",disclaimer);
		if (this.cardData != null) addChild(element,"talteza:CardData",cardData);
		if (this.printData != null) addChild(element,"talteza:PrintData",printData);
		if (this.customerData != null) addChild(element, "talteza:CustomerData", customerData);
		return element;
	}

	/**
	 * The key name comes from the function and the key value from the function group. getLongValue
	 * gives the sequence number, which stays null if the input had none.
	 */
	@Override
	public String getKeyName() { return this.function; }
	@Override
	public String getKeyValue() { return this.functionGroup; }
	@Override
	public Long getLongValue() { return this.sequenceNumber; }

	/**
	 * The getters return the stored part objects themselves and null for any part that was absent.
	 */
	public Amount getAmount() { return amount; }
	public AmountDcc getAmountDcc() { return amountDcc; }
	public AmountDue getAmountDue() { return amountDue; }
	public AmountSaldo getAmountSaldo() { return amountSaldo; }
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
	private AmountSaldo amountSaldo = null;
	private CardData cardData = null;
	private PrintData printData = null;
	private CustomerData customerData = null;

}
