/*
 * Parses the reply to a refund status query into the same four optional parts as RefundResult, but
 * as a request envelope with a Response root. Callers read the id and the refund body through
 * getters; status and statusOutput are used only by toNode.
 */
package payment.output;

import xml.Node;
import xml.RequestEnvelope;

public class RefundStatusResponse extends RequestEnvelope {
	private RefundOutput refundOutput = null;
	private String status = null;
	private StatusOutput statusOutput = null;
	private String id = null;

	public RefundStatusResponse(Node response) {
		if (hasChild(response, "refundOutput"))
			refundOutput = new RefundOutput(getChild(response, "refundOutput"));
		if (hasChild(response, "status"))
			status = (String) getChild(response, "status").getValue();
		if (hasChild(response, "statusOutput"))
			statusOutput = new StatusOutput(getChild(response, "statusOutput"));
		if (hasChild(response, "id"))
			id = (String) getChild(response, "id").getValue();
	}

	@Override
	public Node toNode() {
		Node node = new Node("Response");
		
		if (refundOutput != null)
			putChild(node, "refundOutput", refundOutput);
		if (status != null)
			putValue(node, "status", status);
		if (statusOutput != null)
			putChild(node, "statusOutput", statusOutput);
		if (id != null)
			putValue(node, "id", id);
		
		return node;
	}

	/**
	 * Returns null when the reply had no id child.
	 */
	public String getId() {
		return id;
	}

	public RefundOutput getRefundOutput() {
		return refundOutput;
	}

}
