/*
 * Builds an outgoing mail-order purchase request. The constructor presets FunctionGroup
 * FinTransaction and Function PurchaseMailOrdered, and callers fill the other fields through
 * setters. toElement writes every non-null field under talteza:Request. Nested objects are written
 * by addTaltezaElement, and the key methods expose the function, the group and the sequence
 * number.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class PurchaseMailOrderRequest extends KeyedElementAdapter {

	//-- Members
	private String				functionGroup = null;
	private String				function = null;
	private Long				sequenceNumber = null;
	/**
	 * Written as talteza:UsrId text via toString, so a value of 42 becomes "42".
	 */
	private Long				usrId = null;
	private Amount				amount = null;
	private TransactionData		transactionData = null;
	private MerchantOptionList	merchantOptionList = null;
	private String				language = null;
	private CustomerData		customerData = null;
	
	//-- Constructors --
	public PurchaseMailOrderRequest() {
		super();
		// Callers can overwrite either preset afterwards, and setting one to null drops that
		// header child from the output.
		setFunctionGroup("FinTransaction");
		setFunction("PurchaseMailOrdered");
	}

	//-- Methods --
	@Override
	public XmlElement toElement() {
		XmlElement xml = new XmlElement("talteza:Request");
		addText(xml, "xmlns:talteza", "http://www.worldline.com/");
		if (functionGroup != null)
			addText(xml, "FunctionGroup", functionGroup);
		if (function != null)
			addText(xml, "Function", function);
		if (sequenceNumber != null)
			addText(xml, "SequenceNumber", sequenceNumber.toString());
		// UsrId and the nested elements carry the talteza prefix; the header fields above do not.
		if (usrId != null)
			addTaltezaText(xml, "talteza:UsrId", usrId.toString());
		if (amount != null)
			addTaltezaElement(xml, "talteza:Amount", amount);
		if (transactionData != null)
			addTaltezaElement(xml, "talteza:TransactionData", transactionData);
		if (merchantOptionList != null)
			addTaltezaElement(xml, "talteza:MerchantOptionList", merchantOptionList);
		// CustomerData is written before Language even though language is declared first, so the
		// output order follows toElement, not the field order.
		if (customerData != null)
			addTaltezaElement(xml, "talteza:CustomerData", customerData);
		if (language != null)
			addTaltezaText(xml, "talteza:Language", language);
		return xml;
	}

	@Override
    public String getKeyName() {
		return this.function;
	}

	@Override
    public String getKeyValue() {
		return this.functionGroup;
	}

	@Override
    public Long getLongValue() {
		return this.sequenceNumber;
	}

	//-- Setters --
	public void setAmount(Amount amount) {
		this.amount = amount;
	}

	public void setCustomerData(CustomerData customerData) {
		this.customerData = customerData;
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

	/**
	 * A null value omits SequenceNumber from the request and makes getLongValue return null.
	 */
	public void setSequenceNumber(Long sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public void setTransactionData(TransactionData transactionData) {
		this.transactionData = transactionData;
	}

	public void setUsrId(Long usrId) {
		this.usrId = usrId;
	}

}
