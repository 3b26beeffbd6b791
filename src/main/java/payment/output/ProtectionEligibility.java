/*
 * Carries the optional eligibility and type strings of a protection eligibility node. Each is read
 * only if present, and toNode writes back only the non-null ones under "protectionEligibility".
 */
package payment.output;

import xml.Node;
import xml.NodeAdapter;

public class ProtectionEligibility extends NodeAdapter{
	private String eligibility = null;
	private String type = null;
	
	public ProtectionEligibility(Node node){
		if(hasChild(node, "eligibility")) this.eligibility = (String)getChild(node, "eligibility").getValue();
		if(hasChild(node, "type")) this.type = (String)getChild(node, "type").getValue();
	}
	
	@Override
	public Node toNode() {
		Node node = new Node("protectionEligibility");
		if(this.eligibility != null) this.addValue(node, "eligibility", this.eligibility);
		if(this.type != null) this.addValue(node, "type", this.type);
		return node;
	}
	
}
