/*
 * Holds the optional mandateReference of a "paymentProduct771SpecificOutput" node. An absent child
 * leaves the field null, and toNode then returns an empty node.
 */
package payment.output;

import xml.Node;
import xml.NodeAdapter;

public class Product771Output extends NodeAdapter{
	private String mandateReference = null;
	
	public Product771Output(Node node){
		if(hasChild(node, "mandateReference")) this.mandateReference = (String) this.getChild(node, "mandateReference").getValue(); 
	}
	
	@Override
	public Node toNode() {
		Node node = new Node("paymentProduct771SpecificOutput");
		if(this.mandateReference != null) this.addValue(node, "mandateReference", this.mandateReference);
		return node;
	}
}
