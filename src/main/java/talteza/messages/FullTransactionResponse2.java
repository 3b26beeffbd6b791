/*
 * Parses an inbound talteza:Response that carries a full transaction result into typed fields, and
 * can serialize those fields back to the same element shape. The constructor reads each attribute
 * and child only when it is present, and hands nested children to their own classes' XmlElement
 * constructors. toElement walks the same fields to rebuild the tree. Read-only getters expose the
 * parsed parts, and the KeyedElementAdapter overrides return the function, the function group and
 * the sequence number.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Parsed talteza:Response for a full transaction. Every attribute and child is optional, and its
 * field stays null when absent, so any getter may return null.
 */
public class FullTransactionResponse2 extends KeyedElementAdapter {

	public FullTransactionResponse2(XmlElement root) {
		if(hasAttribute(root,"FunctionGroup")) {
			functionGroup = getAttribute(root,"FunctionGroup");
		}
		if(hasAttribute(root,"Function")) {
			function = getAttribute(root,"Function");
		}
		if(hasAttribute(root,"SequenceNumber")) {
			// Numeric attributes follow one rule: an empty value becomes 0 and "17" becomes 17.
			// Non-numeric text throws NumberFormatException from Long.parseLong and aborts
			// construction.
			sequenceNumber = (getAttribute(root,"SequenceNumber").isEmpty()) ? 0 : Long.parseLong(getAttribute(root,"SequenceNumber")); 
		}
		if(hasAttribute(root,"ResultCode")) {
			resultCode = (getAttribute(root,"ResultCode").isEmpty()) ? 0 : Long.parseLong(getAttribute(root,"ResultCode")); 
		}
		if(hasAttribute(root,"TimeStamp")) {
			// The same pattern string is repeated in the format call in toElement, so an edit to
			// one should be matched in the other.
			timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ",getAttribute(root,"TimeStamp"));
		}
		if(hasElement(root,"talteza:TransactionInformation")) {
			// Each nested child is built by its own class's XmlElement constructor, so a parse
			// failure inside that class propagates out of this constructor.
			transactionInformation = new TransactionInformation(getElement(root,"talteza:TransactionInformation"));
		}
		if(hasElement(root,"talteza:Amount")) {
			amount = new Amount(getElement(root,"talteza:Amount"));
		}
		if(hasElement(root,"talteza:AmountDue")) {
			amountDue = new AmountDue(getElement(root,"talteza:AmountDue"));
		}
		if(hasElement(root,"talteza:AmountDcc")) {
			amountDcc = new AmountDcc(getElement(root,"talteza:AmountDcc"));
		}
		if(hasElement(root,"talteza:AmountSaldo")) {
			amountSaldo = new AmountSaldo(getElement(root,"talteza:AmountSaldo"));
		}
		if(hasElement(root,"talteza:DccDisclaimer")) {
			// Both disclaimers are kept as raw element text rather than wrapped objects, and
			// toElement writes them back with addTextElement.
			dccDisclaimer = getElement(root,"talteza:DccDisclaimer").getText();
		}
		if(hasElement(root,"talteza:Disclaimer")) {
			disclaimer = getElement(root,"talteza:Disclaimer").getText();
		}
		if(hasElement(root,"talteza:CardData")) {
			cardData = new CardData(getElement(root,"talteza:CardData"));
		}
		if(hasElement(root,"talteza:PrintData")) {
			printData = new PrintData(getElement(root,"talteza:PrintData"));
		}
		if(hasElement(root,"talteza:CustomerData")) {
			customerData = new CustomerData(getElement(root,"talteza:CustomerData"));
		}
	}
	
	@Override
	public XmlElement toElement() {
		var root = new XmlElement("talteza:Response");
		// Declares the talteza prefix used by all child names written below.
		setAttribute(root,"xmlns:talteza","http://www.worldline.com/");
		
		// attributes 
		if(functionGroup!=null) {
			setAttribute(root,"FunctionGroup",functionGroup);
		}
		if(function!=null) {
			setAttribute(root,"Function",function);
		}
		if(sequenceNumber!=null) {
			setAttribute(root,"SequenceNumber",sequenceNumber.toString());
		}
		// ResultCode is written back as decimal text, so a code parsed from an empty attribute
		// reappears as 0.
		if(resultCode!=null) {
			setAttribute(root,"ResultCode",resultCode.toString());
		}
		if(timeStamp!=null) {
			setAttribute(root,"TimeStamp",timeStamp.format("yyyyMMdd'T'HHmmssZ"));
		}
		// sub elements 
		if(transactionInformation!=null) {
			// The output order follows these blocks: TransactionInformation first, then the
			// amounts, the disclaimers, and the card, print and customer data.
			addElement(root,"talteza:TransactionInformation",transactionInformation);			
		}
		if(amount!=null) {
			addElement(root,"talteza:Amount",amount);			
		}
		if(amountDue!=null) {
			addElement(root,"talteza:AmountDue",amountDue);			
		}
		if(amountDcc!=null) {
			addElement(root,"talteza:AmountDcc",amountDcc);			
		}
		if(amountSaldo!=null) {
			addElement(root,"talteza:AmountSaldo",amountSaldo);			
		}
		if(dccDisclaimer!=null) {
			addTextElement(root,"talteza:DccDisclaimer",dccDisclaimer);			
		}
		if(disclaimer!=null) {
			addTextElement(root,"talteza:Disclaimer",disclaimer);			
		}
		if(cardData!=null) {
			addElement(root,"talteza:CardData",cardData);			
		}
		if(printData!=null) {
			addElement(root,"talteza:PrintData",printData);			
		}
		if(customerData!=null) {
			addElement(root,"talteza:CustomerData",customerData);			
		}
		return root;
	}

	@Override
	public String getKeyName() {
		// The key name is the function attribute and the key value is the function group, the same
		// mapping the request classes in this package use.
		return function;
	}
	@Override
	public  String getKeyValue() {
		return functionGroup;
	}
	@Override
	public Long getLongValue() {
		return sequenceNumber;
	}

	/**
	 * Getters return the stored objects themselves. A change a caller makes to one of them shows
	 * up in a later toElement result.
	 */
	public Amount getAmount() {
		return amount;
	}

	public AmountDcc getAmountDcc() {
		return amountDcc;
	}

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

	public PrintData getPrintData() {
		return printData;
	}

	public TransactionInformation getTransactionInformation() {
		return transactionInformation;
	}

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
	private String dccDisclaimer = null;
	private String disclaimer = null;
	private CardData cardData = null;
	private PrintData printData = null;
	private CustomerData customerData = null;
}
