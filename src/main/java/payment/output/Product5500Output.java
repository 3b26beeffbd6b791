/*
 * Maps the optional paymentReference, paymentStartDate and paymentEndDate of a payment product to
 * strings and back. The dates stay plain strings with no parsing or checking, so any text the node
 * holds is kept as is. toNode writes them under "paymentproduct5500SpecificOutput", with a
 * lowercase "product".
 */
package payment.output;

import xml.Node;
import xml.NodeAdapter;

public class Product5500Output extends NodeAdapter{
	private String paymentReference = null;
	private String paymentStartDate = null;
	private String paymentEndDate = null;
	
	public Product5500Output(Node node){
		if(hasChild(node, "paymentReference")) this.paymentReference = (String) getChild(node, "paymentReference").getValue();
		if(hasChild(node, "paymentStartDate")) this.paymentStartDate = (String) getChild(node, "paymentStartDate").getValue();
		if(hasChild(node, "paymentEndDate")) this.paymentEndDate = (String) getChild(node, "paymentEndDate").getValue();
	}
	
	@Override
	public Node toNode() {
		Node node = new Node("paymentproduct5500SpecificOutput");
		if(this.paymentReference != null) this.addValue(node, "paymentReference", this.paymentReference);
		if(this.paymentStartDate != null) this.addValue(node, "paymentStartDate", this.paymentStartDate);
		if(this.paymentEndDate != null) this.addValue(node, "paymentEndDate", this.paymentEndDate);
		return node;
	}
}
