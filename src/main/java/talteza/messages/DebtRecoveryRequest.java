/*
 * Builds an outbound talteza:Request for the DebtRecovery function. The caller fills fields
 * through the setters and then calls toElement, which turns each non-null field into an attribute
 * or a child element. The KeyedElementAdapter overrides return the function, the function group
 * and the sequence number. A fresh instance that is never set up writes only the namespace
 * declaration and its two identifying attributes.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class DebtRecoveryRequest extends KeyedElementAdapter {
	
	/**
	 * Presetting these makes a new instance identify itself without further calls. The setters may
	 * still overwrite them or set them to null, and a null value drops that attribute from the
	 * output.
	 */
	public DebtRecoveryRequest() {
		setFunctionGroup("FinTransaction");
		setFunction("DebtRecovery");
	}

	@Override
	public XmlElement toElement() {
		var root = new XmlElement("talteza:Request");
		// Declares the talteza prefix that every element name below uses. Without this declaration
		// the prefixed names are unbound in the output.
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
		
		// sub elements		
		if(usrId!=null) {
			// The numeric user id becomes the decimal text of its own child element, so 42 is
			// written as the text 42.
			addTextElement(root,"talteza:UsrId",usrId.toString());			
		}
		if(amount!=null) {
			// Children are appended in the order of these blocks, so reordering the blocks
			// reorders the elements in the output.
			addElement(root,"talteza:Amount",amount);			
		}
		if(transactionData!=null) {
			addElement(root,"talteza:TransactionData",transactionData);			
		}
		if(merchantOptionList!=null) {
			addElement(root,"talteza:MerchantOptionList",merchantOptionList);			
		}
		if(customerData!=null) {
			addElement(root,"talteza:CustomerData",customerData);			
		}
		if(language!=null) {
			addTextElement(root,"talteza:Language",language);			
		}
		return root;
	}

	@Override
	public String getKeyName() {
		// The key name is the function, not the group. With the defaults, this returns
		// DebtRecovery and getKeyValue returns FinTransaction.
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
	public void setSequenceNumber(Long sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	public void setTransactionData(TransactionData transactionData) {
		this.transactionData = transactionData;
	}
	public void setUsrId(Long usrId) {
		this.usrId = usrId;
	}

	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;
	private Long usrId = null;
	private Amount amount = null;
	private TransactionData transactionData = null;
	private MerchantOptionList merchantOptionList = null;
	private CustomerData customerData = null;
	private String language = null;
}
