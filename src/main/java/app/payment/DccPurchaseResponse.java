/*
 * Holds the result of a Dcc purchase. ResponseHeader, Transaction and PaymentMeans are read
 * without presence checks, and Dcc only when present. toNode writes them under a Response node in
 * that order, and only the transaction and payment means have getters.
 */
package app.payment;

import xml.Node;
import xml.ResponseAdapter;

public class DccPurchaseResponse extends ResponseAdapter {
	
	private ResponseHeader responseHeader = null;
	
	private Transaction transaction = null;
	
	private PaymentMeans paymentMeans = null;
	
	private PayerAmount dcc = null;
	
	public DccPurchaseResponse(final Node node) {
		this.responseHeader = new ResponseHeader(getChild(node, "ResponseHeader"));
		this.transaction = new Transaction(getChild(node, "Transaction"));
		this.paymentMeans = new PaymentMeans(getChild(node, "PaymentMeans"));
		// Without a Dcc child the field stays null and no Dcc element is written back.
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
