package payment.output;

import xml.Node;
import xml.NodeAdapter;

/**
 * Totals of an e-wallet refund, shaped like CardRefundMethodSpecificOutput. A missing total stays
 * null and is left out by toNode.
 */
public class EWalletRefundMethodSpecificOutput extends NodeAdapter {
	private Long totalAmountPaid = null;
	private Long totalAmountRefunded = null;

	public EWalletRefundMethodSpecificOutput(Node output) {
		if (hasChild(output, "totalAmountPaid"))
			totalAmountPaid = (Long) getChild(output, "totalAmountPaid").getValue();
		if (hasChild(output, "totalAmountRefunded"))
			totalAmountRefunded = (Long) getChild(output, "totalAmountRefunded").getValue();
	}

	@Override
	public Node toNode() {
		Node node = new Node("eWalletRefundMethodSpecificOutput");
		addValue(node, "totalAmountPaid", totalAmountPaid);
		addValue(node, "totalAmountRefunded", totalAmountRefunded);
		return node;
	}
}
