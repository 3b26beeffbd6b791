/*
 * Maps the optional hostedCheckoutId and variant strings to and from a node. toNode names the node
 * "hostedCheckoutSpecificOutput" and skips whichever field was absent on input.
 */
package payment.output;

import xml.Node;
import xml.NodeAdapter;

public class HostedCheckoutOutput extends NodeAdapter{
	private String hostedCheckoutId = null;
	private String variant = null;
	
	/**
	 * Both reads are guarded, so an empty node is accepted and both fields stay null.
	 */
	public HostedCheckoutOutput(Node node){
		if(hasChild(node, "hostedCheckoutId")) this.hostedCheckoutId = (String) getChild(node, "hostedCheckoutId").getValue();
		if(hasChild(node, "variant")) this.variant = (String) getChild(node, "variant").getValue();
	}
	
	@Override
	public Node toNode() {
		Node node = new Node("hostedCheckoutSpecificOutput");
		if(this.hostedCheckoutId != null) this.addValue(node, "hostedCheckoutId", this.hostedCheckoutId);
		if(this.variant != null) this.addValue(node, "variant", this.variant);
		return node;
	}
}
