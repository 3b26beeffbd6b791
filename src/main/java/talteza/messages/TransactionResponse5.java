/*
 * Parses a received talteza:Response into header values and optional nested parts, including an
 * AmountDue alongside the other amounts and the card, print and customer data. The constructor
 * sets only what the element holds and leaves the rest null. Function, function group and sequence
 * number serve as the key, and toElement rebuilds the element in a fixed order, omitting each null
 * part.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

public class TransactionResponse5 extends KeyedElementAdapter {
	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;
	private Long resultCode = null;
	private DateTime timeStamp = null;
	private TransactionInformation transactionInformation = null;
	private Amount amount = null;
	/**
	 * Parsed by AmountDue, which turns empty amount text into 0 and keeps Currency and Exponent
	 * only when present.
	 */
	private AmountDue amountDue = null;
	private AmountDcc amountDcc = null;
	private AmountSaldo amountSaldo = null;
	private String dccDisclaimer = null;
	private String disclaimer = null;
	private CardData cardData = null;
	private PrintData printData = null;
	private CustomerData customerData = null;

	public TransactionResponse5(XmlElement elem) {
		if(hasValue(elem,"FunctionGroup")) functionGroup = getValue(elem,"FunctionGroup");
		if(hasValue(elem,"Function")) function = getValue(elem,"Function");
		// Empty SequenceNumber or ResultCode text becomes 0 instead of null; non-numeric text
		// makes Long.parseLong throw NumberFormatException, aborting construction.
		if(hasValue(elem,"SequenceNumber")) sequenceNumber = getValue(elem,"SequenceNumber").isEmpty() ? 0L : Long.parseLong(getValue(elem,"SequenceNumber"));
		if(hasValue(elem,"ResultCode")) resultCode = getValue(elem,"ResultCode").isEmpty() ? 0L : Long.parseLong(getValue(elem,"ResultCode"));
		// Parsed and formatted with the same pattern, so the timestamp round-trips in the same
		// layout.
		if(hasValue(elem,"TimeStamp")) timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ",getValue(elem,"TimeStamp"));
		if(hasElement(elem,"talteza:TransactionInformation")) transactionInformation = new TransactionInformation(getElement(elem,"talteza:TransactionInformation"));
		if(hasElement(elem,"talteza:Amount")) amount = new Amount(getElement(elem,"talteza:Amount"));
		// The child element is passed whole to AmountDue, which reads its text and values itself.
		if(hasElement(elem,"talteza:AmountDue")) amountDue = new AmountDue(getElement(elem,"talteza:AmountDue"));
		if(hasElement(elem,"talteza:AmountDcc")) amountDcc = new AmountDcc(getElement(elem,"talteza:AmountDcc"));
		if(hasElement(elem,"talteza:AmountSaldo")) amountSaldo = new AmountSaldo(getElement(elem,"talteza:AmountSaldo"));
		// Disclaimers are stored as the plain text of their child element and written back through
		// addField.
		if(hasElement(elem,"talteza:DccDisclaimer")) dccDisclaimer = getElement(elem,"talteza:DccDisclaimer").getText();
		if(hasElement(elem,"talteza:Disclaimer")) disclaimer = getElement(elem,"talteza:Disclaimer").getText();
		if(hasElement(elem,"talteza:CardData")) cardData = new CardData(getElement(elem,"talteza:CardData"));
		if(hasElement(elem,"talteza:PrintData")) printData = new PrintData(getElement(elem,"talteza:PrintData"));
		if(hasElement(elem,"talteza:CustomerData")) customerData = new CustomerData(getElement(elem,"talteza:CustomerData"));
	}

	/**
	 * Key parts come straight from the received element and are null when absent.
	 */
	@Override
	public String getKeyName() {
		return function;
	}

	@Override
	public String getKeyValue() {
		return functionGroup;
	}

	@Override
	public Long getLongValue() {
		return sequenceNumber;
	}

	@Override
	public XmlElement toElement() {
		// The namespace declaration is always added first, then header values, then nested parts,
		// with AmountDue placed between Amount and AmountDcc regardless of the received element's
		// order.
		XmlElement elem = new XmlElement("talteza:Response");
		addValue(elem,"xmlns:talteza","http://www.worldline.com/");
		if(functionGroup!=null) addValue(elem,"FunctionGroup",functionGroup);
		if(function!=null) addValue(elem,"Function",function);
		if(sequenceNumber!=null) addValue(elem,"SequenceNumber",sequenceNumber.toString());
		if(resultCode!=null) addValue(elem,"ResultCode",resultCode.toString());
		if(timeStamp!=null) addValue(elem,"TimeStamp",timeStamp.format("yyyyMMdd'T'HHmmssZ"));
		if(transactionInformation!=null) addElement(elem,"talteza:TransactionInformation",transactionInformation);
		if(amount!=null) addElement(elem,"talteza:Amount",amount);
		if(amountDue!=null) addElement(elem,"talteza:AmountDue",amountDue);
		if(amountDcc!=null) addElement(elem,"talteza:AmountDcc",amountDcc);
		if(amountSaldo!=null) addElement(elem,"talteza:AmountSaldo",amountSaldo);
		if(dccDisclaimer!=null) addField(elem,"talteza:DccDisclaimer",dccDisclaimer);
		if(disclaimer!=null) addField(elem,"talteza:Disclaimer",disclaimer);
		if(cardData!=null) addElement(elem,"talteza:CardData",cardData);
		if(printData!=null) addElement(elem,"talteza:PrintData",printData);
		if(customerData!=null) addElement(elem,"talteza:CustomerData",customerData);
		return elem;
	}
	
	/**
	 * Getters return null for any part the response did not carry.
	 */
	public Amount getAmount() {
		return amount;
	}
	
	public AmountDcc getAmountDcc() {
		return amountDcc;
	}

	/**
	 * Returns null when the response carried no talteza:AmountDue.
	 */
	public AmountDue getAmountDue() {
		return amountDue;
	}
	
	public AmountSaldo getAmountSaldo() {
		return amountSaldo;
	}
	
	public CardData getCardData() {
		return cardData;
	}
	
	public String getDccDisclaimer() {
		return dccDisclaimer;
	}
	
	/**
	 * Returns the parsed print data, or null when no talteza:PrintData child was present.
	 */
	public PrintData getPrintData() {
		return printData;
	}

	public TransactionInformation getTransactionInformation() {
		return transactionInformation;
	}
}
