/*
 * Models one transaction as found in responses. Type, status, id, date and amount are required,
 * while the order id, acquirer details, approval code, direct debit data and invoice are optional.
 * The constructor parses from a node, and toNode writes a Transaction element with the same
 * children in the same order. setAmount and setDate let callers replace those two values after
 * parsing.
 */
package app.payment;

import xml.DateTime;
import xml.Node;
import xml.NodeValueAdapter;

public class Transaction extends NodeValueAdapter  {
	
	private String type = null;
	
	private String status = null;
	
	private String id = null;
	
	private DateTime date = null;
	
	private Amount amount = null;
	
	private String orderId = null;
	
	private String acquirerName = null;
	
	private String acquirerReference = null;
	
	private String approvalCode = null;
	
	private DirectDebitInfo directDebit = null;
	
	private Invoice invoice = null;
	
	public Transaction(final Node node) {
		this.type = (String) getChild(node, "Type").getValue();
		this.status = (String) getChild(node, "Status").getValue();
		this.id = (String) getChild(node, "Id").getValue();
		// The date text must match the full timestamp pattern with milliseconds and a zone offset.
		// toNode formats with the identical pattern, so the layout survives a read and write.
		this.date = new DateTime("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", (String) getChild(node, "Date").getValue());
		this.amount = new Amount(getChild(node, "Amount"));
		if (hasChild(node, "OrderId")) {
			this.orderId = (String) getChild(node, "OrderId").getValue();
		}
		if (hasChild(node, "AcquirerName")) {
			this.acquirerName = (String) getChild(node, "AcquirerName").getValue();
		}
		if (hasChild(node, "AcquirerReference")) {
			this.acquirerReference = (String) getChild(node, "AcquirerReference").getValue();
		}
		if (hasChild(node, "ApprovalCode")) {
			this.approvalCode = (String) getChild(node, "ApprovalCode").getValue();
		}
		// The nested direct debit and invoice data are each parsed by their own class from the
		// matching child node.
		if (hasChild(node, "DirectDebit")) {
			this.directDebit = new DirectDebitInfo(getChild(node, "DirectDebit"));
		}
		if (hasChild(node, "Invoice")) {
			this.invoice = new Invoice(getChild(node, "Invoice"));
		}
	}

	@Override
	public Node toNode() {
		final Node node = new Node("Transaction");
		addValue(node, "Type", type);
		addValue(node, "Status", status);
		addValue(node, "Id", id);
		// date is formatted without a null check, so setDate must not be given null before toNode
		// runs; otherwise this call throws NullPointerException.
		addValue(node, "Date", date.format("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));
		addChild(node, "Amount", amount);
		if (orderId != null) {
			addValue(node, "OrderId", orderId);
		}
		if (acquirerName != null) {
			addValue(node, "AcquirerName", acquirerName);
		}
		if (acquirerReference != null) {
			addValue(node, "AcquirerReference", acquirerReference);
		}
		if (approvalCode != null) {
			addValue(node, "ApprovalCode", approvalCode);
		}
		if (directDebit != null) {
			addChild(node, "DirectDebit", directDebit);
		}
		if (invoice != null) {
			addChild(node, "Invoice", invoice);
		}
		return node;
	}
	
	public Amount getAmount() {
		return amount;
	}
	
	public DateTime getDate() {
		return date;
	}
	
	public String getId() {
		return id;
	}
	
	public String getStatus() {
		return status;
	}
	
	public void setAmount(final Amount amount) {
		this.amount = amount;
	}
	
	public void setDate(final DateTime date) {
		this.date = date;
	}

}
