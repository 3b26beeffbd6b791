/*
 * Builds an outgoing talteza:Request for the FinTransaction group's CollectPoints function. The
 * constructor presets the group and function, and setters supply the sequence number, amount,
 * transaction data, merchant options and language, any of which may stay null. toElement writes
 * the namespace declaration, the header values, then nested Amount, TransactionData and
 * MerchantOptionList elements and finally the Language field, skipping each null part.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class CollectPointsRequest extends KeyedElementAdapter {
	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;
	private Amount amount = null;
	private TransactionData transactionData = null;
	private MerchantOptionList merchantOptionList = null;
	private String language = null;

	public CollectPointsRequest() {
		setFunctionGroup("FinTransaction");
		setFunction("CollectPoints");
	}
	
	/**
	 * function, functionGroup and sequenceNumber form this request's key, matching the header
	 * values that toElement writes.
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
		XmlElement elem = new XmlElement("talteza:Request");
		addValue(elem,"xmlns:talteza","http://www.worldline.com/");
		if(functionGroup!=null) addValue(elem,"FunctionGroup",functionGroup);
		if(function!=null) addValue(elem,"Function",function);
		if(sequenceNumber!=null) addValue(elem,"SequenceNumber",sequenceNumber.toString());
		// Nested parts are appended in the fixed order Amount, TransactionData,
		// MerchantOptionList, whatever order the setters were called in.
		if(amount!=null) addElement(elem,"talteza:Amount",amount);
		if(transactionData!=null) addElement(elem,"talteza:TransactionData",transactionData);
		if(merchantOptionList!=null) addElement(elem,"talteza:MerchantOptionList",merchantOptionList);
		// Language is written as a talteza:Language text field, not as a header value like
		// FunctionGroup.
		if(language!=null) addField(elem,"talteza:Language",language);
		return elem;
	}
	
	public void setAmount(Amount amount) {
		this.amount = amount;
	}
	
	public void setFunction(String function) {
		this.function = function;
	}

	public void setFunctionGroup(String functionGroup) {
		this.functionGroup = functionGroup;
	}
	
	public void setLanguage(String language) {
		this.language = language;
	}
	
	public void setMerchantOptionList(MerchantOptionList merchantOptionList) {
		this.merchantOptionList = merchantOptionList;
	}

	public void setSequenceNumber(Long sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	
	public void setTransactionData(TransactionData transactionData) {
		this.transactionData = transactionData;
	}
}
