/*
 * Reads the two required values MandateId and CreditorId from a node and writes them back under a
 * DirectDebit element, with no presence or null checks in either direction.
 */
package app.payment;

import xml.Node;
import xml.NodeValueAdapter;

public class DirectDebitInfo extends NodeValueAdapter {
	
	private String mandateId = null;
	
	private String creditorId = null;
	
	public DirectDebitInfo(final Node node) {
		this.mandateId = (String) getChild(node, "MandateId").getValue();
		this.creditorId = (String) getChild(node, "CreditorId").getValue();
	}

	@Override
	public Node toNode() {
		final Node node = new Node("DirectDebit");
		addValue(node, "MandateId", mandateId);
		addValue(node, "CreditorId", creditorId);
		return node;
	}

}
