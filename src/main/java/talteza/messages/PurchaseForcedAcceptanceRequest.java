/*
 * Builds an outbound talteza:Request for the PurchaseForcedAcceptance function. The caller sets
 * fields through setters, then toElement turns the non-null ones into attributes and child
 * elements. The layout matches the debt recovery request, with an AmountTip slot checked between
 * Amount and TransactionData. Its KeyedElementAdapter overrides return the function, the function
 * group and the sequence number.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class PurchaseForcedAcceptanceRequest extends KeyedElementAdapter {
	
	/**
	 * Presetting the group and function makes FinTransaction the key value and
	 * PurchaseForcedAcceptance the key name before any setter runs.
	 */
	public PurchaseForcedAcceptanceRequest() {
		setFunctionGroup("FinTransaction");
		setFunction("PurchaseForcedAcceptance");
	}

	@Override
	public XmlElement toElement() {
		var root = new XmlElement("talteza:Request");
		// Declares the talteza prefix for all child element names. It has to be on the root so those
		// names resolve.
		setAttribute(root,"xmlns:talteza","http://www.worldline.com/");
		
		// attributes
		if(functionGroup!=null) {
			setAttribute(root,"FunctionGroup",functionGroup);
		}
		if(function!=null) {
			setAttribute(root,"Function",function);
		}
		if(sequenceNumber!=null) {
			// SequenceNumber is emitted as decimal text, so 7 becomes "7". Leaving it null drops
			// the attribute, and getLongValue then returns null.
			setAttribute(root,"SequenceNumber",sequenceNumber.toString());
		}

		// sub elements
		if(usrId!=null) {
			// Each child is added only when it is set, and the order of these blocks fixes the
			// element order in the output.
			addTextElement(root,"talteza:UsrId",usrId.toString());			
		}
		if(amount!=null) {
			addElement(root,"talteza:Amount",amount);			
		}
		if(amountTip!=null) {
			addElement(root,"talteza:AmountTip",amountTip);			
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
	/**
	 * The setters accept null, which removes that attribute or child from the next toElement
	 * result.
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


	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;
	private Long usrId = null;
	private Amount amount = null;
	private AmountTip amountTip = null;
	private TransactionData transactionData = null;
	private MerchantOptionList merchantOptionList = null;
	private CustomerData customerData = null;
	private String language = null;
}
