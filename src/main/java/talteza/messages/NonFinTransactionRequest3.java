/*
 * Builds an outgoing talteza:Request element for a non-financial transaction. The constructor
 * presets FunctionGroup and Function, and the setters may replace them or add a sequence number.
 * toElement then writes each non-null field as an attribute or child, in a fixed order. The three
 * key getters expose those same attribute values to the keyed base class.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class NonFinTransactionRequest3 extends KeyedElementAdapter {
    private String functionGroup = null;
    private String function = null; 
    private Long sequenceNumber = null;
    private Amount amount = null;
    private TransactionData transactionData = null;
    private Boolean displayAmountFlag = null;
    private String language = null;
    private String functionHint = null;
    private EmptyMessage2 resourceParameterList = null;
    private EmptyElement2 resourceData = null;

    /**
     * Presetting here means a request built with no further calls still serialises with
     * FunctionGroup NonFinTransaction and Function InitTransaction.
     */
    public NonFinTransactionRequest3() {
    	setFunctionGroup("NonFinTransaction");
    	setFunction("InitTransaction");
    }


    @Override
    public XmlElement toElement() {
	XmlElement root = new XmlElement("talteza:Request");

	setAttribute(root, "xmlns:talteza", "http://www.worldline.com/");
	if(functionGroup != null)
	    setAttribute(root, "FunctionGroup", functionGroup);
	if(function != null)
	    setAttribute(root, "Function", function);
	if(sequenceNumber != null)
	    setAttribute(root, "SequenceNumber", sequenceNumber.toString());
	if(amount != null)
	    addChild(root, "talteza:Amount", amount);
	if(transactionData != null)
	    addChild(root, "talteza:TransactionData", transactionData);
	// The flag is sent as text, true as 1 and false as 0; a null flag leaves the element out.
	if(displayAmountFlag != null)
	    addTextChild(root, "talteza:DisplayAmountFlag", displayAmountFlag ? "1" : "0");
	if(language != null)
	    addTextChild(root, "talteza:Language", language);
	if(functionHint != null)
	    addTextChild(root, "talteza:FunctionHint", functionHint);
	if(resourceParameterList != null)
	    addChild(root, "talteza:ResourceParameterList", resourceParameterList);
	if(resourceData != null)
	    addChild(root, "talteza:ResourceData", resourceData);
	return root;
    }
    
    @Override
    public String getKeyValue() {
    	return functionGroup;
    }
	
    @Override
    public String getKeyName() {
    	return function;
    }
    

    /**
     * Null until setSequenceNumber is called; while null, no SequenceNumber attribute is written.
     */
    @Override
    public Long getLongValue() {
    	return sequenceNumber;
    }

    public void setFunction(String Function) {
    	this.function = Function;
    }

    public void setFunctionGroup(String FunctionGroup) {
    	functionGroup = FunctionGroup;
    }

    public void setSequenceNumber(Long SequenceNumber) {
    	sequenceNumber = SequenceNumber;
    }
}
