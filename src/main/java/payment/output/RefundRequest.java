/*
 * Builds the outgoing body of a refund request. Callers set an amount and references, and toNode
 * writes whichever of the two are non-null under a Request root.
 */
package payment.output;

import xml.Node;
import xml.RequestEnvelope;

public class RefundRequest extends RequestEnvelope {
	private AmountOfMoney amountOfMoney = null;
	private References references = null;

	public RefundRequest() { }

	@Override
	public Node toNode() {
		// If neither setter has been called, the result is an empty Request node.
		Node node = new Node("Request");
		
		if (amountOfMoney != null)
			putChild(node, "amountOfMoney", amountOfMoney);
		if (references != null)
			putChild(node, "references", references);
		
		return node;
	}

	public void setAmountOfMoney(AmountOfMoney amountOfMoney) {
		this.amountOfMoney = amountOfMoney;
	}

	public void setReferences(References references) {
		this.references = references;
	}
	
}
