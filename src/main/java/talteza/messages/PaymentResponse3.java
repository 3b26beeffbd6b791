/*
 * Reads a payment response from an XmlElement into header fields and optional talteza blocks,
 * leaving each null when absent. toElement writes the non-null values back as talteza:Response in
 * the order they were read. Nested blocks are parsed by their own classes, while the disclaimer is
 * kept as raw text. The key methods return the function, the function group and the sequence
 * number for KeyedElementAdapter lookups.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Response with header, amounts, print data, transaction information and card data.
 */
public class PaymentResponse3 extends KeyedElementAdapter {

	//-- Members --
	private String					functionGroup			= null;
	private String					function				= null;
	/**
	 * Empty SequenceNumber or ResultCode text reads as 0, and an absent child stays null.
	 * Non-numeric text makes Long.parseLong throw, which fails the whole constructor.
	 */
	private Long					sequenceNumber			= null;
	private Long					resultCode				= null;
	/**
	 * Uses yyyyMMdd'T'HHmmssZ both to parse and to format, so the text form survives a round trip.
	 */
	private DateTime				timeStamp				= null;
	private Amount					amount					= null;
	private AmountSaldo				amountSaldo				= null;
	private String					disclaimer				= null;
	private PrintData				printData				= null;
	private TransactionInformation	transactionInformation	= null;
	private CardData				cardData				= null;

	//-- Constructors --
	public PaymentResponse3(XmlElement element) {
		// Header fields use plain child names; the blocks below are looked up with the talteza
		// prefix.
		if (hasElement(element, "FunctionGroup"))
			functionGroup				= getElementText(element, "FunctionGroup");
		if (hasElement(element, "Function"))
			function 					= getElementText(element, "Function");
		if (hasElement(element, "SequenceNumber"))
			sequenceNumber				= !getElementText(element, "SequenceNumber").isEmpty() ? Long.parseLong(getElementText(element, "SequenceNumber")) : 0L;
		if (hasElement(element, "ResultCode"))
			resultCode					= !getElementText(element, "ResultCode").isEmpty() ? Long.parseLong(getElementText(element, "ResultCode")) : 0L;
		if (hasElement(element, "TimeStamp"))
			timeStamp					= new DateTime("yyyyMMdd'T'HHmmssZ", getElementText(element, "TimeStamp"));
		if (hasTaltezaElement(element, "talteza:Amount"))
			amount					= new Amount(getTaltezaElement(element, "talteza:Amount"));
		if (hasTaltezaElement(element, "talteza:AmountSaldo"))
			amountSaldo				= new AmountSaldo(getTaltezaElement(element, "talteza:AmountSaldo"));
		if (hasTaltezaElement(element, "talteza:Disclaimer"))
			disclaimer				= getTaltezaElement(element, "talteza:Disclaimer").getText();
		if (hasTaltezaElement(element, "talteza:PrintData"))
			printData				= new PrintData(getTaltezaElement(element, "talteza:PrintData"));
		if (hasTaltezaElement(element, "talteza:TransactionInformation"))
			transactionInformation	= new TransactionInformation(getTaltezaElement(element, "talteza:TransactionInformation"));
		if (hasTaltezaElement(element, "talteza:CardData"))
			cardData				= new CardData(getTaltezaElement(element, "talteza:CardData"));
	}

	//-- Methods --
	@Override
    public XmlElement toElement() {
		XmlElement xml = new XmlElement("talteza:Response");
		// The namespace entry is added before any header child, even when every field is null.
		addText(xml, "xmlns:talteza", "http://www.worldline.com/");
		if (functionGroup != null)
			addText(xml, "FunctionGroup", 	functionGroup);
		if (function != null)
			addText(xml, "Function", 		function);
		if (sequenceNumber != null)
			addText(xml, "SequenceNumber", 	sequenceNumber.toString());
		if (resultCode != null)
			addText(xml, "ResultCode", 		resultCode.toString());
		if (timeStamp != null)
			addText(xml, "TimeStamp", 		timeStamp.format("yyyyMMdd'T'HHmmssZ"));
		// The blocks go in this order: amount, saldo, disclaimer, print data, transaction
		// information, card data. This differs from DccPaymentResponse, which writes transaction
		// information first.
		if (amount != null)
			addTaltezaElement(xml, "talteza:Amount", amount);
		if (amountSaldo != null)
			addTaltezaElement(xml, "talteza:AmountSaldo", amountSaldo);
		if (disclaimer != null)
			addTaltezaText(xml, "talteza:Disclaimer", disclaimer);
		if (printData != null)
			addTaltezaElement(xml, "talteza:PrintData", printData);
		if (transactionInformation != null)
			addTaltezaElement(xml, "talteza:TransactionInformation", transactionInformation);
		if (cardData != null)
			addTaltezaElement(xml, "talteza:CardData", cardData);
		return xml;
	}
	
	/**
	 * The key name is Function and the key value is FunctionGroup; either is null if its child was
	 * missing.
	 */
	@Override
    public String getKeyName() {
		return this.function;
	}

	@Override
    public String getKeyValue() {
		return this.functionGroup;
	}

	/**
	 * Null when SequenceNumber was absent and 0 when it was present but empty.
	 */
	@Override
    public Long getLongValue() {
		return this.sequenceNumber;
	}

	//-- Getters --
	public Amount getAmount() {
		return amount;
	}

	public AmountSaldo getAmountSaldo() {
		return amountSaldo;
	}

	/**
	 * The getters return the parsed objects themselves. resultCode, timeStamp and disclaimer have
	 * no getter and surface only through toElement.
	 */
	public CardData getCardData() {
		return cardData;
	}

	public PrintData getPrintData() {
		return printData;
	}

	public TransactionInformation getTransactionInformation() {
		return transactionInformation;
	}

}
