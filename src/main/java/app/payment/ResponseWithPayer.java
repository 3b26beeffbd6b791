/*
 * Reads a response in which ResponseHeader, Transaction and PaymentMeans are required and Payer
 * and Dcc are read only when present. toNode writes them under a Response node in the same order,
 * with Payer before Dcc, and omits whichever optional part is null. Only the transaction and the
 * payment means have getters.
 */
package app.payment;

import xml.Node;
import xml.ResponseAdapter;

public class ResponseWithPayer extends ResponseAdapter {
	
	private ResponseHeader responseHeader = null;
	
	private Transaction transaction = null;
	
	private PaymentMeans paymentMeans = null;
	
	private Payer payer = null;
	
	private PayerAmount dcc = null;
	
	public ResponseWithPayer(final Node node) {
		this.responseHeader = new ResponseHeader(getChild(node, "ResponseHeader"));
		this.transaction = new Transaction(getChild(node, "Transaction"));
		this.paymentMeans = new PaymentMeans(getChild(node, "PaymentMeans"));
		if (hasChild(node, "Payer")) {
			this.payer = new Payer(getChild(node, "Payer"));
		}
		if (hasChild(node, "Dcc")) {
			this.dcc = new PayerAmount(getChild(node, "Dcc"));
		}
	}

	@Override
	public Node toNode() {
		final Node node = new Node("Response");
		addChild(node, "ResponseHeader", responseHeader);
		addChild(node, "Transaction", transaction);
		addChild(node, "PaymentMeans", paymentMeans);
		if (payer != null) {
			addChild(node, "Payer", payer);
		}
		if (dcc != null) {
			addChild(node, "Dcc", dcc);
		}
		return node;
	}
	
	public PaymentMeans getPaymentMeans() {
		return paymentMeans;
	}
	
	public Transaction getTransaction() {
		return transaction;
	}

}
