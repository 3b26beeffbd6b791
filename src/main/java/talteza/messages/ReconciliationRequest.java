/*
 * Builds an outgoing talteza:Request asking for a reconciliation. The constructor presets
 * FunctionGroup Admin and Function Reconciliation, and the setters can replace these or add a
 * sequence number. toElement writes each non-null field as an attribute, then the parameters child
 * if it is set.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class ReconciliationRequest extends KeyedElementAdapter {
    private String functionGroup = null;
    private String function = null; 
    private Long sequenceNumber = null;
    private EmptyPayload reconciliationParameters = null;

    public ReconciliationRequest() {
    	setFunctionGroup("Admin");
    	setFunction("Reconciliation");
    }

    @Override
    public XmlElement toElement() {
	XmlElement root = new XmlElement("talteza:Request");

	// Declaring the talteza prefix on the root lets the prefixed child element names resolve in
	// the serialised XML.
	setAttribute(root, "xmlns:talteza", "http://www.worldline.com/");
	if(functionGroup != null)
	    setAttribute(root, "FunctionGroup", functionGroup);
	if(function != null)
	    setAttribute(root, "Function", function);
	if(sequenceNumber != null)
	    setAttribute(root, "SequenceNumber", sequenceNumber.toString());
	if(reconciliationParameters != null)
	    addChild(root, "talteza:ReconciliationParameters", reconciliationParameters);
	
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

    /**
     * Passing null removes the SequenceNumber attribute from later output.
     */
    public void setSequenceNumber(Long SequenceNumber) {
    	sequenceNumber = SequenceNumber;
    }
    
    
}
