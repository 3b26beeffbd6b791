/*
 * Holds a dpan and expiryDate pair. Both are read with no presence check and both are written back
 * unconditionally under a "paymentData" node, so the input must carry both children.
 */
package payment.output;

import xml.Node;
import xml.NodeAdapter;

public class PaymentData extends NodeAdapter{
	private String dpan = null;
	private String expiryDate = null;
	
	public PaymentData(Node node){
		this.dpan = (String) getChild(node, "dpan").getValue();
		this.expiryDate = (String) getChild(node, "expiryDate").getValue();
	}
	
	@Override
	public Node toNode() {
		Node node = new Node("paymentData");
		this.addValue(node, "dpan", this.dpan);
		this.addValue(node, "expiryDate", this.expiryDate);
		return node;
	}
}
