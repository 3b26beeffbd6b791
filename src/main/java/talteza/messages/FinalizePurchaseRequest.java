/*
 * Assembles a purchase-finalization request. The constructor presets the function group and
 * function, and setters attach the sequence number and the nested transaction, amount, basket and
 * additional-info parts. toElement writes each non-null part in a fixed order after the header
 * texts. The function and function group double as the adapter keys and the sequence number as the
 * long value, so setters that change them also change what the key getters report.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Request that finalizes a purchase, written as a talteza:Request element. Fields start null except
 * the two keys set in the constructor, and only non-null fields are written.
 */
public class FinalizePurchaseRequest extends KeyedElementAdapter {
	
	// ========================================================================
	// Instance variables
	// ========================================================================
	
	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null; 
	private TransactionData transactionData = null;
	private Amount amount = null;
	private Basket basket = null;
	private AdditionalInfoList additionalInfoList = null;
	
	// ========================================================================
	// Constructors
	// ========================================================================
	
	public FinalizePurchaseRequest()
	{
		// These defaults make getKeyValue return "FinTransaction" and getKeyName return
		// "FinalizePurchase" until replaced.
		setFunctionGroup("FinTransaction");
		setFunction("FinalizePurchase");
	}
	
	// ========================================================================
	// Methods 
	// ========================================================================
	
	@Override
	public XmlElement toElement() 
	{
		XmlElement element = new XmlElement("talteza:Request");
		// Binds the talteza prefix for the prefixed children below.
		addText(element, "xmlns:talteza", "http://www.worldline.com/");
		
		if (functionGroup != null) {
			addText(element, "FunctionGroup", functionGroup);
		}
		if (function != null) {
			addText(element, "Function", function);
		}
		
		if (sequenceNumber != null) {
			// Written with Long.toString, so 15 becomes "15"; a null sequence number leaves the
			// child out.
			addText(element, "SequenceNumber", sequenceNumber.toString());
		}
		
		// Nested parts are written in this order: transaction data, amount, basket, additional
		// info. Setter call order does not affect this.
		if (transactionData != null) {
			addElement(element, "talteza:TransactionData", transactionData);
		}
		
		if (amount != null) {
			addElement(element, "talteza:Amount", amount);
		}
		
		if (basket != null) {
			addElement(element, "talteza:Basket", basket);
		}
		
		if (additionalInfoList != null) {
			addElement(element, "talteza:AdditionalInfoList", additionalInfoList);
		}
				
		return element;
	}
	
	// get Keyed Element Adapter Function
	@Override
	public String getKeyName() 
	{
		return function;
	}
	
	// get Keyed Element Adapter Function Group
	@Override
	public String getKeyValue()
	{
		return functionGroup;
	}
	
	// get Sequence Number
	@Override
	public Long getLongValue()
	{
		// Null until setSequenceNumber is called, since the constructor sets only the two keys.
		return sequenceNumber;
	}
	
	public void setAdditionalInfoList(AdditionalInfoList additionalInfoList) {
		this.additionalInfoList = additionalInfoList;
	}
	
	public void setAmount(Amount amount) {
		this.amount = amount;
	}
	
	public void setBasket(Basket basket) {
		this.basket = basket;
	}
	
	public void setFunction(String function) {
		// This value is also what getKeyName returns; null removes the Function child.
		this.function = function;
	}
	
	public void setFunctionGroup(String functionGroup) {
		this.functionGroup = functionGroup;
	}
	
	public void setSequenceNumber(Long sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	
	public void setTransactionData(TransactionData transactionData) {
		this.transactionData = transactionData;
	}
}
