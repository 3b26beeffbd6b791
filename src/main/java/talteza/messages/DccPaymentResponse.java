/*
 * Maps a DCC payment response. The constructor reads header fields and optional talteza blocks
 * from an XmlElement, and each field stays null when its child is missing. toElement writes back
 * only the non-null fields as a talteza:Response. Nested blocks are parsed by their own classes
 * and written through addTaltezaElement. The key methods give KeyedElementAdapter callers the
 * function, the function group and the sequence number.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

public class DccPaymentResponse extends KeyedElementAdapter {

	//-- Members --
	private String					functionGroup			= null;
	private String					function				= null;
	/**
	 * For the numeric header fields, empty text parses as 0 and an absent child stays null. Any
	 * other non-numeric text makes Long.parseLong throw NumberFormatException, so construction
	 * fails.
	 */
	private Long					sequenceNumber			= null;
	private Long					resultCode				= null;
	/**
	 * Read and written with the same pattern, yyyyMMdd'T'HHmmssZ, so a round trip keeps the text
	 * format.
	 */
	private DateTime				timeStamp				= null;
	private TransactionInformation	transactionInformation	= null;
	private Amount					amount					= null;
	private AmountDcc				amountDcc				= null;
	private AmountSaldo				amountSaldo				= null;
	private String					dccDisclaimer			= null;
	private String					disclaimer				= null;
	private PrintData				printData				= null;
	private CustomerData			customerData			= null;
	
	/**
	 * Header fields use plain child names; the blocks after them are looked up with the talteza
	 * prefix.
	 */
	public DccPaymentResponse(XmlElement element) {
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
		
		if (hasTaltezaElement(element, "talteza:TransactionInformation"))
			transactionInformation	= new TransactionInformation(getTaltezaElement(element, "talteza:TransactionInformation"));
		if (hasTaltezaElement(element, "talteza:Amount"))
			amount					= new Amount(getTaltezaElement(element, "talteza:Amount"));
		if (hasTaltezaElement(element, "talteza:AmountDcc"))
			amountDcc				= new AmountDcc(getTaltezaElement(element, "talteza:AmountDcc"));
		if (hasTaltezaElement(element, "talteza:AmountSaldo"))
			amountSaldo				= new AmountSaldo(getTaltezaElement(element, "talteza:AmountSaldo"));
		// Both disclaimers are kept as raw text and written back with addTaltezaText.
		if (hasTaltezaElement(element, "talteza:DccDisclaimer"))
			dccDisclaimer			= getTaltezaElement(element, "talteza:DccDisclaimer").getText();
		if (hasTaltezaElement(element, "talteza:Disclaimer"))
			disclaimer				= getTaltezaElement(element, "talteza:Disclaimer").getText();
		if (hasTaltezaElement(element, "talteza:PrintData"))
			printData				= new PrintData(getTaltezaElement(element, "talteza:PrintData"));
		if (hasTaltezaElement(element, "talteza:CustomerData"))
			customerData			= new CustomerData(getTaltezaElement(element, "talteza:CustomerData"));
	}

	//-- Methods --
	@Override
	public XmlElement toElement() {
		XmlElement xml = new XmlElement("talteza:Response");
		// Added unconditionally, so even a response whose fields are all null still carries the
		// talteza namespace entry.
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
		
		// The blocks are written in the order the constructor reads them: transaction information,
		// the three amounts, the two disclaimers, print data, then customer data. A round trip
		// therefore keeps the child sequence.
		if(transactionInformation != null)
			addTaltezaElement(xml, "talteza:TransactionInformation", transactionInformation);
		if(amount != null)
			addTaltezaElement(xml, "talteza:Amount", amount);
		if(amountDcc != null)
			addTaltezaElement(xml, "talteza:AmountDcc",amountDcc);
		if(amountSaldo != null)
			addTaltezaElement(xml, "talteza:AmountSaldo",amountSaldo);
		if(dccDisclaimer != null)
			addTaltezaText(xml, "talteza:DccDisclaimer", dccDisclaimer);
		if(disclaimer != null)
			addTaltezaText(xml, "talteza:Disclaimer", disclaimer);
		if(printData != null)
			addTaltezaElement(xml, "talteza:PrintData", printData);
		if(customerData != null)
			addTaltezaElement(xml, "talteza:CustomerData", customerData);
		return xml;
	}

	/**
	 * The key name is the Function text and the key value is the FunctionGroup text, so two
	 * responses key alike only when both match. Either is null if its child was absent.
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
	 * This is the sequence number as read: null when the SequenceNumber child was missing, 0 when
	 * it was empty.
	 */
	@Override
	public Long getLongValue() {
		return this.sequenceNumber;
	}

	//-- Getters --
	public Amount getAmount() {
		return amount;
	}

	public AmountDcc getAmountDcc() {
		return amountDcc;
	}

	public AmountSaldo getAmountSaldo() {
		return amountSaldo;
	}

	/**
	 * resultCode, timeStamp, disclaimer and customerData have no getter here and reach callers
	 * only through toElement.
	 */
	public String getDccDisclaimer() {
		return dccDisclaimer;
	}

	public PrintData getPrintData() {
		return printData;
	}

	public TransactionInformation getTransactionInformation() {
		return transactionInformation;
	}

}
