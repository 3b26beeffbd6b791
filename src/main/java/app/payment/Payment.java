/*
 * Builds an outgoing payment for a request. Callers fill it through setters, and toNode writes a
 * Payment node with Amount first, followed by each optional field that is non-null, with Options
 * and Recurring nested as child objects.
 */
package app.payment;

import xml.Node;
import xml.NodeValueAdapter;

public class Payment extends NodeValueAdapter {
	
	private Amount amount = null;
	
	private String orderId = null;
	
	private String description = null;
	
	private String payerNote = null;
	
	private String mandateId = null;
	
	private PaymentOptions options = null;
	
	private Recurring recurring = null;
	
	public Payment() {
		
	}

	@Override
	public Node toNode() {
		final Node node = new Node("Payment");
		// Amount has no null check and is passed to addChild even when unset, so set it with
		// setAmount before serializing.
		addChild(node, "Amount", amount);
		if (orderId != null) {
			addValue(node, "OrderId", orderId);
		}
		if (description != null) {
			addValue(node, "Description", description);
		}
		if (payerNote != null) {
			addValue(node, "PayerNote", payerNote);
		}
		if (mandateId != null) {
			addValue(node, "MandateId", mandateId);
		}
		if (options != null) {
			addChild(node, "Options", options);
		}
		if (recurring != null) {
			addChild(node, "Recurring", recurring);
		}
		return node;
	}
	
	public void setAmount(final Amount amount) {
		this.amount = amount;
	}
	
	public void setOptions(final PaymentOptions options) {
		this.options = options;
	}
	
	public void setOrderId(final String orderId) {
		this.orderId = orderId;
	}
	
	public void setRecurring(final Recurring recurring) {
		this.recurring = recurring;
	}

}
