/*
 * Holds an optional error name and message read from a node. toNode writes an Error element
 * containing only the parts that were present, so input with neither produces an empty Error node.
 */
package app.payment;

import xml.Node;
import xml.NodeValueAdapter;

public class ErrorInfo extends NodeValueAdapter {
	
	private String errorName = null;
	
	private String errorMessage = null;
	
	public ErrorInfo(final Node node) {
		if (hasChild(node, "ErrorName")) {
			errorName = (String) getChild(node, "ErrorName").getValue();
		}
		if (hasChild(node, "ErrorMessage")) {
			errorMessage = (String) getChild(node, "ErrorMessage").getValue();
		}
	}
	
	@Override
	public Node toNode() {
		final Node node = new Node("Error");
		if (errorName != null) {
			addValue(node, "ErrorName", errorName);
		}
		if (errorMessage != null) {
			addValue(node, "ErrorMessage", errorMessage);
		}
		return node;
	}

}
