/*
 * Parses an invoice node whose Payee, ReasonForTransfer and DueDate children are all optional.
 * toNode writes back, under an Invoice element, only the ones that were set.
 */
package app.payment;

import xml.DateTime;
import xml.Node;
import xml.NodeValueAdapter;

public class Invoice extends NodeValueAdapter {
	
	private Payee payee = null;
	
	private String reasonForTransfer = null;
	
	private DateTime dueDate = null;
	
	public Invoice(final Node node) {
		if (hasChild(node, "Payee")) {
			payee = new Payee(getChild(node, "Payee"));
		}
		if (hasChild(node, "ReasonForTransfer")) {
			reasonForTransfer = (String) getChild(node, "ReasonForTransfer").getValue();
		}
		if (hasChild(node, "DueDate")) {
			// DueDate is date only (yyyy-MM-dd), and toNode formats it with the same pattern.
			dueDate = new DateTime("yyyy-MM-dd", (String) getChild(node, "DueDate").getValue());
		}
	}

	@Override
	public Node toNode() {
		final Node node = new Node("Invoice");
		if (payee != null) {
			addChild(node, "Payee", payee);
		}
		if (reasonForTransfer != null) {
			addValue(node, "ReasonForTransfer", reasonForTransfer);
		}
		if (dueDate != null) {
			addValue(node, "DueDate", dueDate.format("yyyy-MM-dd"));
		}
		return node;
	}

}
