/*
 * Holds the optional merchantReference of a "references" node. The object is either parsed from a
 * node or built empty and filled by setMerchantReference before toNode, which omits the child
 * while the value is null.
 */
package payment.output;

import xml.Node;
import xml.NodeAdapter;

public class References extends NodeAdapter{
	private String merchantReference = null;
	
	public References(){}
	
	public References(Node node){
		if(hasChild(node, "merchantReference")) this.merchantReference = (String) this.getChild(node, "merchantReference").getValue();  
	}
	
	@Override
	public Node toNode() {
		Node node = new Node("references");
		if(this.merchantReference != null) this.addValue(node, "merchantReference", this.merchantReference);
		return node;
	}
	
	public void setMerchantReference(String s){
		this.merchantReference = s;
	}
}
