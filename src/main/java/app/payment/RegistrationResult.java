/*
 * Parses a registration result node into a success flag plus an optional Alias2 and an optional
 * ErrorInfo. toNode rebuilds the same structure and leaves out whichever optional parts were
 * absent.
 */
package app.payment;

import xml.Node;
import xml.NodeValueAdapter;

public class RegistrationResult extends NodeValueAdapter {
	
	private Boolean success = null;
	private Alias2 alias = null;
	private ErrorInfo error = null;
	public RegistrationResult(Node node){
		// If the Success value is null, booleanValue throws a NullPointerException.
		success = ((Boolean)getChild(node,"Success").getValue()).booleanValue();
		if(hasChild(node,"Alias")){
			alias = new Alias2(getChild(node,"Alias"));
		}
		if(hasChild(node,"Error")){
			error = new ErrorInfo(getChild(node,"Error"));
		}
	}
	@Override
	public Node toNode(){
		Node node = new Node("RegistrationResult");
		addValue(node,"Success", success);
		if(alias != null){
			addNode(node,"Alias", alias);
		}
		if(error != null){
			addNode(node,"Error", error);
		}
		return node;
	}

}
