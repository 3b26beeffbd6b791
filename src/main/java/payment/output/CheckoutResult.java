/*
 * Wraps the result of a hosted checkout as a request envelope. The constructor reads five optional
 * children and hands the hosted checkout, payment and status sections to their own classes. toNode
 * writes back the non-null ones. Only the payment output is exposed to callers.
 */
package payment.output;

import xml.Node;
import xml.RequestEnvelope;

public class CheckoutResult extends RequestEnvelope {
	private HostedCheckoutOutput hostedCheckoutSpecificOutput = null;
	private PaymentOutput paymentOutput = null;
	private String status = null;
	private StatusOutput statusOutput = null;
	private String id = null;

	public CheckoutResult(Node result) {
		if (hasChild(result, "hostedCheckoutSpecificOutput"))
			hostedCheckoutSpecificOutput = new HostedCheckoutOutput(getChild(result, "hostedCheckoutSpecificOutput"));
		if (hasChild(result, "paymentOutput"))
			paymentOutput = new PaymentOutput(getChild(result, "paymentOutput"));
		if (hasChild(result, "status"))
			status = (String) getChild(result, "status").getValue();
		if (hasChild(result, "statusOutput"))
			statusOutput = new StatusOutput(getChild(result, "statusOutput"));
		if (hasChild(result, "id"))
			id = (String) getChild(result, "id").getValue();
	}

	@Override
	public Node toNode() {
		// The root is named Request, the same root name RefundRequest uses, so the root name alone
		// does not tell the two apart.
		Node node = new Node("Request");
		
		if (hostedCheckoutSpecificOutput != null)
			putChild(node, "hostedCheckoutSpecificOutput", hostedCheckoutSpecificOutput);
		if (paymentOutput != null)
			putChild(node, "paymentOutput", paymentOutput);
		if (status != null)
			putValue(node, "status", status);
		if (statusOutput != null)
			putChild(node, "statusOutput", statusOutput);
		if (id != null)
			putValue(node, "id", id);
		
		return node;
	}

	/**
	 * Returns null when the result had no paymentOutput child.
	 */
	public PaymentOutput getPaymentOutput() {
		return paymentOutput;
	}

}
