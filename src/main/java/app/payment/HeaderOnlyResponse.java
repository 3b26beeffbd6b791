/*
 * Wraps a response that carries nothing but its ResponseHeader, and writes that header back as the
 * only child of a Response node.
 */
package app.payment;

import xml.Node;
import xml.ResponseAdapter;

public class HeaderOnlyResponse extends ResponseAdapter {
	
	private ResponseHeader responseHeader = null;
	
	public HeaderOnlyResponse(final Node node) {
		this.responseHeader = new ResponseHeader(getChild(node, "ResponseHeader"));
	}

	@Override
	public Node toNode() {
		final Node node = new Node("Response");
		addChild(node, "ResponseHeader", responseHeader);
		return node;
	}

}
