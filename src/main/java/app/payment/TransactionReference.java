/*
 * Identifies a transaction for a request by transaction id or order id. toNode writes whichever is
 * set under a TransactionReference element, and only the transaction id can be set or read.
 */
package app.payment;

import xml.Node;
import xml.NodeValueAdapter;

public class TransactionReference extends NodeValueAdapter {
	
	private String transactionId = null;
	
	private String orderId = null;
	
	public TransactionReference() {
		
	}
	
	@Override
	public Node toNode() {
		final Node node = new Node("TransactionReference");
		if (transactionId != null) {
			addValue(node, "TransactionId", transactionId);
		}
		if (orderId != null) {
			addValue(node, "OrderId", orderId);
		}
		return node;
	}
	
	public String getTransactionId() {
		return transactionId;
	}
	
	public void setTransactionId(final String transactionId) {
		this.transactionId = transactionId;
	}

}
