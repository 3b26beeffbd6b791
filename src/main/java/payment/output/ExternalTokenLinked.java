/*
 * Holds the two optional token strings of a linked external token, stored in children whose names
 * begin with a capital letter. Absent children stay null and are left out when toNode builds the
 * "externalTokenLinked" node.
 */
package payment.output;

import xml.Node;
import xml.NodeAdapter;

public class ExternalTokenLinked extends NodeAdapter{
	private String computedToken = null;
	private String generatedToken = null;
	
	public ExternalTokenLinked(Node node){
		if(hasChild(node, "ComputedToken")) this.computedToken = (String)this.getChild(node, "ComputedToken").getValue();
		if(hasChild(node, "GeneratedToken")) this.generatedToken = (String)this.getChild(node, "GeneratedToken").getValue();
	}
	
	@Override
	public Node toNode() {
		Node node = new Node("externalTokenLinked");
		if(this.computedToken != null) this.addValue(node, "ComputedToken", this.computedToken);
		if(this.generatedToken != null) this.addValue(node, "GeneratedToken", this.generatedToken);
		return node;
	}
}
