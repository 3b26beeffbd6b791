/*
 * Carries totalAmountPaid and totalAmountRefunded as Longs. Both are read with no presence check
 * and written back under "redirectRefundMethodSpecificOutput", so the node must hold both as Long
 * values or the cast throws.
 */
package payment.output;

import xml.Node;
import xml.NodeAdapter;

public class RedirectRefundOutput extends NodeAdapter{
	private Long totalAmountPaid = null;
	private Long totalAmountRefunded = null;
	
	public RedirectRefundOutput(Node node){
		this.totalAmountPaid = (Long) this.getChild(node, "totalAmountPaid").getValue();
		this.totalAmountRefunded = (Long) this.getChild(node, "totalAmountRefunded").getValue();
	}
	
	@Override
	public Node toNode() {
		Node node = new Node("redirectRefundMethodSpecificOutput");
		this.addValue(node, "totalAmountPaid", this.totalAmountPaid);
		this.addValue(node, "totalAmountRefunded", this.totalAmountRefunded);
		return node;
	}
}
