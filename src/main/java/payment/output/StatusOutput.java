/*
 * Reads the status details attached to a checkout or refund result (errors, flags, category, code
 * and change time) and writes them back as a statusOutput node. Every field is optional: each is
 * read when its child exists and written when non-null. The errors list is built from the children
 * of an errors node, and toNode rebuilds that node by hand.
 */
package payment.output;

import java.util.ArrayList;
import java.util.List;
import xml.Node;
import xml.NodeAdapter;

public class StatusOutput extends NodeAdapter {
	private List<ApiError> errors = null;
	private Boolean isCancellable = null;
	private String statusCategory = null;
	private Long statusCode = null;
	private String statusCodeChangeDateTime = null;
	private Boolean isAuthorized = null;
	private Boolean isRefundable = null;

	public StatusOutput(Node statusOutput) {
		// An errors child with no children gives an empty, non-null list, which toNode writes back
		// as an empty errors node instead of dropping it.
		if (hasChild(statusOutput, "errors")) {
			errors = new ArrayList<ApiError>();
			for (Node item : getChild(statusOutput, "errors").getChildren())
				errors.add(new ApiError(item));
		}
		// The three flags are cast to Boolean and unboxed, so each must be a non-null Boolean when
		// present. statusCode must likewise be a non-null Long.
		if (hasChild(statusOutput, "isCancellable"))
			isCancellable = ((Boolean) getChild(statusOutput, "isCancellable").getValue()).booleanValue();
		if (hasChild(statusOutput, "statusCategory"))
			statusCategory = (String) getChild(statusOutput, "statusCategory").getValue();
		if (hasChild(statusOutput, "statusCode"))
			statusCode = ((Long) getChild(statusOutput, "statusCode").getValue()).longValue();
		// The change time is kept as the raw string from the node; nothing here parses or checks
		// it.
		if (hasChild(statusOutput, "statusCodeChangeDateTime"))
			statusCodeChangeDateTime = (String) getChild(statusOutput, "statusCodeChangeDateTime").getValue();
		if (hasChild(statusOutput, "isAuthorized"))
			isAuthorized = ((Boolean) getChild(statusOutput, "isAuthorized").getValue()).booleanValue();
		if (hasChild(statusOutput, "isRefundable"))
			isRefundable = ((Boolean) getChild(statusOutput, "isRefundable").getValue()).booleanValue();
	}

	@Override
	public Node toNode() {
		Node node = new Node("statusOutput");
		
		// errors is written first, ahead of the scalar keys, and its node is added directly to the
		// children rather than through putChild.
		if (errors != null) {
			Node errorNode = new Node("errors");
			errorNode.setObject(false);
			for (ApiError item : errors)
				putItem(errorNode, item);
			node.getChildren().add(errorNode);
		}
		if (isCancellable != null)
			putValue(node, "isCancellable", isCancellable);
		if (statusCategory != null)
			putValue(node, "statusCategory", statusCategory);
		if (statusCode != null)
			putValue(node, "statusCode", statusCode);
		if (statusCodeChangeDateTime != null)
			putValue(node, "statusCodeChangeDateTime", statusCodeChangeDateTime);
		if (isAuthorized != null)
			putValue(node, "isAuthorized", isAuthorized);
		if (isRefundable != null)
			putValue(node, "isRefundable", isRefundable);
		
		return node;
	}

}
