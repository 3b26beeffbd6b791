/*
 * Parses a response that refers to a transaction. ResponseHeader, TransactionId and Date are read
 * unconditionally and OrderId only when present. toNode writes them back under Response in that
 * order.
 */
package app.payment;

import xml.DateTime;
import xml.Node;
import xml.ResponseAdapter;

public class ReferenceResponse extends ResponseAdapter {
	
	private ResponseHeader responseHeader = null;
	
	private String transactionId = null;
	
	private String orderId = null;
	
	private DateTime date = null;
 
	public ReferenceResponse(final Node node) {
		this.responseHeader = new ResponseHeader(getChild(node, "ResponseHeader"));
		this.transactionId = (String) getChild(node, "TransactionId").getValue();
		if (hasChild(node, "OrderId")) {
			this.orderId = (String) getChild(node, "OrderId").getValue();
		}
		// Date is required here, so the field is always set after construction, and toNode formats
		// it without a check.
		this.date = new DateTime("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", (String) getChild(node, "Date").getValue());
	}

	@Override
	public Node toNode() {
		final Node node = new Node("Response");
		addChild(node, "ResponseHeader", responseHeader);
		addValue(node, "TransactionId", transactionId);
		if (orderId != null) {
			addValue(node, "OrderId", orderId);
		}
		addValue(node, "Date", date.format("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));
		return node;
	}
	
	public DateTime getDate() {
		return date;
	}

}
