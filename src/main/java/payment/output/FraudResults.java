/*
 * Carries three optional fraud-check result strings between a node and fields. Each is copied only
 * when its child exists and emitted only when non-null. For example, an input with only avsResult
 * gives a "fraudResults" node with just that child. MobilePaymentMethodOutput and
 * RedirectPaymentMethodOutput build this from their nested fraudResults child.
 */
package payment.output;

import xml.Node;
import xml.NodeAdapter;

public class FraudResults extends NodeAdapter{
	private String fraudServiceResult = null;
	private String  avsResult = null;
	private String cvvResult = null;
	
	public FraudResults(Node node){
		if (hasChild(node, "fraudServiceResult")) this.fraudServiceResult = (String) this.getChild(node, "fraudServiceResult").getValue();
		if (hasChild(node, "avsResult")) this.avsResult = (String) this.getChild(node, "avsResult").getValue();
		if (hasChild(node, "cvvResult")) this.cvvResult = (String) this.getChild(node, "cvvResult").getValue();
	}
	
	@Override
	public Node toNode() {
		Node node = new Node("fraudResults");
		if(this.fraudServiceResult != null) this.addValue(node, "fraudServiceResult", this.fraudServiceResult);
		if(this.avsResult != null) this.addValue(node, "avsResult", this.avsResult);
		if(this.cvvResult != null) this.addValue(node, "cvvResult", this.cvvResult);
		return node;
	}
}
