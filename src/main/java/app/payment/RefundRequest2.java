/*
 * Builds a Refund node that carries an amount, plus an order id and a description that are each
 * written only when their field is non-null.
 */
package app.payment;

import xml.Node;
import xml.NodeValueAdapter;

public class RefundRequest2 extends NodeValueAdapter{
	
	private Amount amount = null;
	private String orderId = null;
	private String description = null;
	public RefundRequest2(){}
	@Override
	public Node toNode(){
		Node node  = new Node("Refund");
		// Amount is passed on even when it is unset.
		addNode(node, "Amount", amount);
		if(orderId != null){
			addValue(node, "OrderId", orderId);
		}
		if(description != null){
			addValue(node, "Description", description);
		}
		return node;
	}
	public void setAmount(Amount amount) {
		this.amount = amount;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

}
