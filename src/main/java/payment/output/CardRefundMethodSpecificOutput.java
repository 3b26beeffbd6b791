/*
 * Reads the paid and refunded totals of a card refund from a node and writes both back under
 * cardRefundMethodSpecificOutput.
 */
package payment.output;

import xml.Node;
import xml.NodeAdapter;

public class CardRefundMethodSpecificOutput extends NodeAdapter {
	private Long totalAmountPaid = null;
	private Long totalAmountRefunded = null;

	public CardRefundMethodSpecificOutput(Node output) {
		// Neither total is guarded by hasChild. Both must hold non-null Long values, or the cast
		// or the unboxing throws.
		totalAmountPaid = ((Long) getChild(output, "totalAmountPaid").getValue()).longValue();
		totalAmountRefunded = ((Long) getChild(output, "totalAmountRefunded").getValue()).longValue();
	}

	@Override
	public Node toNode() {
		Node node = new Node("cardRefundMethodSpecificOutput");
		
		putValue(node, "totalAmountPaid", totalAmountPaid);
		putValue(node, "totalAmountRefunded", totalAmountRefunded);
		
		return node;
	}
	
}
