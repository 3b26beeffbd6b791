/*
 * Groups four optional nested objects: billing address, customer account, customer address and
 * protection eligibility. Each is parsed by passing its child node to that type's constructor and
 * written back through addChild. toNode produces a "paymentProduct840SpecificOutput" node holding
 * only the parts that were present.
 */
package payment.output;

import xml.Node;
import xml.NodeAdapter;

public class Product840Output extends NodeAdapter{
	private BillingAddress billingAddress = null;
	private CustomerAccount customerAccount = null;
	private CustomerAddress customerAddress = null;
	private ProtectionEligibility protectionEligibility = null;
	
	/**
	 * Every child is guarded, so a node with none of them still parses. Each child that is present
	 * must then meet the required-field rules of its own type.
	 */
	public Product840Output(Node node){
		if(hasChild(node, "billingAddress")) this.billingAddress = new BillingAddress(getChild(node, "billingAddress"));
		if(hasChild(node, "customerAccount")) this.customerAccount = new CustomerAccount(getChild(node, "customerAccount"));
		if(hasChild(node, "customerAddress")) this.customerAddress = new CustomerAddress(getChild(node, "customerAddress"));
		if(hasChild(node, "protectionEligibility")) this.protectionEligibility = new ProtectionEligibility(getChild(node, "protectionEligibility"));
	}
	
	@Override
	public Node toNode() {
		Node node = new Node("paymentProduct840SpecificOutput");
		if(this.billingAddress != null) this.addChild(node, "billingAddress", this.billingAddress);
		if(this.customerAccount != null) this.addChild(node, "customerAccount", this.customerAccount);
		if(this.customerAddress != null) this.addChild(node, "customerAddress", this.customerAddress);
		if(this.protectionEligibility != null) this.addChild(node, "protectionEligibility", this.protectionEligibility);
		return node;
	}
}
