/*
 * Reads a refund result (refund body, status string, status details and id) from a node, with each
 * part optional. toNode writes the non-null parts back under refundResult. RefundResponse builds
 * one from its refundResult child.
 */
package payment.output;

import xml.Node;
import xml.NodeAdapter;

public class RefundResult extends NodeAdapter {
	private RefundOutput refundOutput = null;
	private String status = null;
	private StatusOutput statusOutput = null;
	private String id = null;

	public RefundResult(Node result) {
		if (hasChild(result, "refundOutput"))
			refundOutput = new RefundOutput(getChild(result, "refundOutput"));
		if (hasChild(result, "status"))
			status = (String) getChild(result, "status").getValue();
		if (hasChild(result, "statusOutput"))
			statusOutput = new StatusOutput(getChild(result, "statusOutput"));
		if (hasChild(result, "id"))
			id = (String) getChild(result, "id").getValue();
	}

	@Override
	public Node toNode() {
		Node node = new Node("refundResult");
		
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

}
