/*
 * Holds the result of a Dcc refund. The constructor reads the header, transaction and payment
 * means unconditionally and the optional Dcc amount. toNode writes a Response node in that order,
 * skipping Dcc when it is absent.
 */
package app.payment;

import xml.Node;
import xml.ResponseAdapter;

public class DccRefundResponse extends ResponseAdapter {
	
	private ResponseHeader responseHeader = null;
	
	private Transaction transaction = null;
	
	private PaymentMeans paymentMeans = null;
	
	private PayerAmount dcc = null;
	
	public DccRefundResponse(final Node node) {
		this.responseHeader = new ResponseHeader(getChild(node, "ResponseHeader"));
		this.transaction = new Transaction(getChild(node, "Transaction"));
		this.paymentMeans = new PaymentMeans(getChild(node, "PaymentMeans"));
		// A missing Dcc child leaves dcc null, so the refund can be serialized again without it.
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
