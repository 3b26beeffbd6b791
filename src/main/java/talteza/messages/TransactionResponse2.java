/*
 * Parses a talteza:Response element into header attributes and up to six optional parts, and
 * rebuilds the element from whichever fields are non-null. Attributes and children found by name
 * fill their fields, and missing ones leave the field null. toElement writes them back in a fixed
 * order after declaring the namespace on the root. The key methods expose the function, function
 * group and sequence number.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

public class TransactionResponse2 extends KeyedElementAdapter {
	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;
	private Long resultCode = null;
	private DateTime timeStamp = null;
	private TransactionInformation transactionInformation = null;
	private Amount amount = null;
	private AmountSaldo amountSaldo = null;
	private String disclaimer = null;
	private CardData cardData = null;
	private PrintData printData = null;
	
	/**
	 * Only the parts that are present are read, so any subset parses; the constructor looks up no
	 * other child names.
	 */
	public TransactionResponse2(XmlElement element) {
		if (hasAttribute(element, "FunctionGroup")) {
			this.functionGroup = getAttribute(element, "FunctionGroup");
		}
		if (hasAttribute(element, "Function")) {
			this.function = getAttribute(element, "Function");
		}
		if (hasAttribute(element, "SequenceNumber")) {
			// An empty SequenceNumber or ResultCode becomes 0 and is written back as "0". A
			// non-numeric value makes Long.parseLong throw NumberFormatException, which aborts the
			// constructor.
			this.sequenceNumber = !getAttribute(element, "SequenceNumber").isEmpty() ? Long.parseLong(getAttribute(element, "SequenceNumber")) : 0;
		}
		if (hasAttribute(element, "ResultCode")) {
			this.resultCode = !getAttribute(element, "ResultCode").isEmpty() ? Long.parseLong(getAttribute(element, "ResultCode")) : 0;
		}
		if (hasAttribute(element, "TimeStamp")) {
			// Parsing and formatting use the same pattern string, which must stay in step with
			// toElement.
			this.timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getAttribute(element, "TimeStamp"));
		}
		if (hasChild(element, "talteza:TransactionInformation")) {
			this.transactionInformation = new TransactionInformation(getChild(element, "talteza:TransactionInformation"));
		}
		if (hasChild(element, "talteza:Amount")) {
			this.amount = new Amount(getChild(element, "talteza:Amount"));
		}
		if (hasChild(element, "talteza:AmountSaldo")) {
			this.amountSaldo = new AmountSaldo(getChild(element, "talteza:AmountSaldo"));
		}
		if (hasChild(element, "talteza:Disclaimer")) {
			// Disclaimer is kept as the child's text and returned to XML through addTextChild.
			this.disclaimer = getChild(element, "talteza:Disclaimer").getText();
		}
		if (hasChild(element, "talteza:CardData")) {
			this.cardData = new CardData(getChild(element, "talteza:CardData"));
		}
		if (hasChild(element, "talteza:PrintData")) {
			this.printData = new PrintData(getChild(element, "talteza:PrintData"));
		}
	}
	
	@Override
	public XmlElement toElement() {
		XmlElement element = new XmlElement("talteza:Response");
		// Declares the talteza prefix on the root so the prefixed child names resolve.
		this.setAttribute(element, "xmlns:talteza", "http://www.worldline.com/");
		if (this.functionGroup != null) {
			this.setAttribute(element, "FunctionGroup", this.functionGroup);
		}
		if (this.function != null) {
			this.setAttribute(element, "Function", this.function);
		}
		if (this.sequenceNumber != null) {
			this.setAttribute(element, "SequenceNumber", this.sequenceNumber.toString());
		}
		if (this.resultCode != null) {
			this.setAttribute(element, "ResultCode", this.resultCode.toString());
		}
		if (this.timeStamp != null) {
			this.setAttribute(element, "TimeStamp", this.timeStamp.format("yyyyMMdd'T'HHmmssZ"));
		}
		// Children are emitted in this fixed sequence, whatever their order in the parsed element.
		if (this.transactionInformation != null) {
			this.addChild(element, "talteza:TransactionInformation", this.transactionInformation);
		}
		if (this.amount != null) {
			this.addChild(element, "talteza:Amount", this.amount);
		}
		if (this.amountSaldo != null) {
			this.addChild(element, "talteza:AmountSaldo", this.amountSaldo);
		}
		if (this.disclaimer != null) {
			this.addTextChild(element, "talteza:Disclaimer", this.disclaimer);
		}
		if (this.cardData != null) {
			this.addChild(element, "talteza:CardData", this.cardData);
		}
		if (this.printData != null) {
			this.addChild(element, "talteza:PrintData", this.printData);
		}
		return element;
	}
	
	/**
	 * The key pair is the function (name) and the function group (value).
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
	 * Returns the sequence number, or null when the parsed element had no SequenceNumber
	 * attribute.
	 */
	@Override
	public Long getLongValue() {
		return this.sequenceNumber;
	}

	/**
	 * Getters hand back the parsed objects themselves, or null for parts the element lacked.
	 */
	public Amount getAmount() {
		return amount;
	}

	public AmountSaldo getAmountSaldo() {
		return amountSaldo;
	}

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
