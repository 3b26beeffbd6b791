/*
 * Parses a received talteza:Response into header values (function group, function, sequence
 * number, result code, timestamp) and nested parts such as transaction information, amounts, card,
 * print and customer data, basket and additional info. Each nested part is parsed by its own
 * class's constructor from the matching child element. getKeyName, getKeyValue and getLongValue
 * expose function, function group and sequence number as the key, and toElement writes the same
 * parts back in a fixed order.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Response read from a received talteza:Response element. Every field stays null unless its value or
 * child element is present, and toElement then omits it.
 */
public class ExtendedTransactionResponse2 extends KeyedElementAdapter {
	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;
	private Long resultCode = null;
	private DateTime timeStamp = null;
	private TransactionInformation transactionInformation = null;
	private Amount amount = null;
	private AmountDcc amountDcc = null;
	private AmountSaldo amountSaldo = null;
	private String dccDisclaimer = null;
	private String disclaimer = null;
	private CardData cardData = null;
	private PrintData printData = null;
	private CustomerData customerData = null;
	private Basket basket = null;
	private AdditionalInfoList additionalInfoList = null;

	public ExtendedTransactionResponse2(XmlElement elem) {
		if(hasValue(elem,"FunctionGroup")) functionGroup = getValue(elem,"FunctionGroup");
		if(hasValue(elem,"Function")) function = getValue(elem,"Function");
		// An empty SequenceNumber or ResultCode reads as 0 rather than null, so it is written back
		// as "0"; non-numeric text makes Long.parseLong throw NumberFormatException and the whole
		// constructor fails.
		if(hasValue(elem,"SequenceNumber")) sequenceNumber = getValue(elem,"SequenceNumber").isEmpty() ? 0L : Long.parseLong(getValue(elem,"SequenceNumber"));
		if(hasValue(elem,"ResultCode")) resultCode = getValue(elem,"ResultCode").isEmpty() ? 0L : Long.parseLong(getValue(elem,"ResultCode"));
		// The timestamp is parsed here and formatted in toElement with the same pattern, a
		// four-digit year through seconds around a literal T and then a zone offset, so a value
		// read here is written back in the same layout.
		if(hasValue(elem,"TimeStamp")) timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ",getValue(elem,"TimeStamp"));
		if(hasElement(elem,"talteza:TransactionInformation")) transactionInformation = new TransactionInformation(getElement(elem,"talteza:TransactionInformation"));
		if(hasElement(elem,"talteza:Amount")) amount = new Amount(getElement(elem,"talteza:Amount"));
		if(hasElement(elem,"talteza:AmountDcc")) amountDcc = new AmountDcc(getElement(elem,"talteza:AmountDcc"));
		if(hasElement(elem,"talteza:AmountSaldo")) amountSaldo = new AmountSaldo(getElement(elem,"talteza:AmountSaldo"));
		// The two disclaimers are plain text taken from the child element, not wrapped objects,
		// and are written back with addField rather than addElement.
		if(hasElement(elem,"talteza:DccDisclaimer")) dccDisclaimer = getElement(elem,"talteza:DccDisclaimer").getText();
		if(hasElement(elem,"talteza:Disclaimer")) disclaimer = getElement(elem,"talteza:Disclaimer").getText();
		if(hasElement(elem,"talteza:CardData")) cardData = new CardData(getElement(elem,"talteza:CardData"));
		if(hasElement(elem,"talteza:PrintData")) printData = new PrintData(getElement(elem,"talteza:PrintData"));
		if(hasElement(elem,"talteza:CustomerData")) customerData = new CustomerData(getElement(elem,"talteza:CustomerData"));
		if(hasElement(elem,"talteza:Basket")) basket = new Basket(getElement(elem,"talteza:Basket"));
		if(hasElement(elem,"talteza:AdditionalInfoList")) additionalInfoList = new AdditionalInfoList(getElement(elem,"talteza:AdditionalInfoList"));
	}
		
	/**
	 * The key parts mirror the header values that toElement writes back.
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
		// Output order is header values first, then nested parts in the sequence listed here, not
		// the order they appeared in the received element.
		XmlElement elem = new XmlElement("talteza:Response");
		addValue(elem,"xmlns:talteza","http://www.worldline.com/");
		if(functionGroup!=null) addValue(elem,"FunctionGroup",functionGroup);
		if(function!=null) addValue(elem,"Function",function);
		if(sequenceNumber!=null) addValue(elem,"SequenceNumber",sequenceNumber.toString());
		if(resultCode!=null) addValue(elem,"ResultCode",resultCode.toString());
		if(timeStamp!=null) addValue(elem,"TimeStamp",timeStamp.format("yyyyMMdd'T'HHmmssZ"));
		// Each nested part is appended under the same tag name the constructor looks up, which is
		// what lets a read-then-write round trip reproduce the element.
		if(transactionInformation!=null) addElement(elem,"talteza:TransactionInformation",transactionInformation);
		if(amount!=null) addElement(elem,"talteza:Amount",amount);
		if(amountDcc!=null) addElement(elem,"talteza:AmountDcc",amountDcc);
		if(amountSaldo!=null) addElement(elem,"talteza:AmountSaldo",amountSaldo);
		if(dccDisclaimer!=null) addField(elem,"talteza:DccDisclaimer",dccDisclaimer);
		if(disclaimer!=null) addField(elem,"talteza:Disclaimer",disclaimer);
		if(cardData!=null) addElement(elem,"talteza:CardData",cardData);
		if(printData!=null) addElement(elem,"talteza:PrintData",printData);
		if(customerData!=null) addElement(elem,"talteza:CustomerData",customerData);
		if(basket!=null) addElement(elem,"talteza:Basket",basket);
		if(additionalInfoList!=null) addElement(elem,"talteza:AdditionalInfoList",additionalInfoList);
		return elem;
	}
	
	public Amount getAmount() {
		return amount;
	}
	
	public AmountDcc getAmountDcc() {
		return amountDcc;
	}
	
	public AmountSaldo getAmountSaldo() {
		return amountSaldo;
	}
	
	public Basket getBasket() {
		return basket;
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
}
