/*
 * Parses a refund reply that may carry an error id, a list of errors and a refund result, and
 * rebuilds a Response node from whichever were present.
 */
package payment.output;

import java.util.ArrayList;
import java.util.List;
import xml.Node;
import xml.RequestEnvelope;

public class RefundResponse extends RequestEnvelope {
	private String errorId = null;
	private List<ApiError> errors = null;
	private RefundResult refundResult = null;

	public RefundResponse(Node response) {
		if (hasChild(response, "errorId"))
			errorId = (String) getChild(response, "errorId").getValue();
		// Each child of the errors node becomes one ApiError, in order. An errors node with no
		// children yields an empty list, while a missing errors node leaves the field null.
		if (hasChild(response, "errors")) {
			errors = new ArrayList<ApiError>();
			for (Node item : getChild(response, "errors").getChildren())
				errors.add(new ApiError(item));
		}
		if (hasChild(response, "refundResult"))
			refundResult = new RefundResult(getChild(response, "refundResult"));
	}

	@Override
	public Node toNode() {
		Node node = new Node("Response");
		
		if (errorId != null)
			putValue(node, "errorId", errorId);
		if (errors != null) {
			// The errors node is assembled here rather than through putChild. setObject(false) is
			// called on it, each error is added with putItem in list order, and the node is
			// appended straight to the children.
			Node errorNode = new Node("errors");
			errorNode.setObject(false);
			for (ApiError item : errors)
				putItem(errorNode, item);
			node.getChildren().add(errorNode);
		}
		if (refundResult != null)
			putChild(node, "refundResult", refundResult);
		
		return node;
	}

	public List<ApiError> getErrors() {
		return errors;
	}

}
