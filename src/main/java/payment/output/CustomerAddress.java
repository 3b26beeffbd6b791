/*
 * Converts a customer address node into seven optional string fields and back. The constructor
 * copies each child that is present. toNode writes a "customerAddress" node in a fixed order with
 * only the non-null fields, so a round trip keeps every child that was present.
 */
package payment.output;

import xml.Node;
import xml.NodeAdapter;

public class CustomerAddress extends NodeAdapter{
	private String additionalInfo = null;
	private String city = null;
	private String countryCode = null;
	private String houseNumber = null;
	private String state = null;
	private String street = null;
	private String zip = null;
	
	/**
	 * Every read is guarded by hasChild, so a node with no children gives an object whose toNode
	 * produces an empty "customerAddress" node. Each present value must be a String or the cast
	 * throws.
	 */
	public CustomerAddress(Node node){
		if(hasChild(node, "additionalInfo")) this.additionalInfo = (String) getChild(node, "additionalInfo").getValue();
		if(hasChild(node, "city")) this.city = (String) getChild(node, "city").getValue();
		if(hasChild(node, "countryCode")) this.countryCode = (String) getChild(node, "countryCode").getValue();
		if(hasChild(node, "houseNumber")) this.houseNumber = (String) getChild(node, "houseNumber").getValue();
		if(hasChild(node, "state")) this.state = (String) getChild(node, "state").getValue();
		if(hasChild(node, "street")) this.street = (String) getChild(node, "street").getValue();
		if(hasChild(node, "zip")) this.zip= (String) getChild(node, "zip").getValue();
	}
	
	@Override
	public Node toNode() {
		Node node = new Node("customerAddress");
		if(this.additionalInfo != null) this.addValue(node, "additionalInfo", additionalInfo);
		if(this.city != null) this.addValue(node, "city", this.city);
		if(this.countryCode != null) this.addValue(node, "countryCode", this.countryCode);
		if(this.houseNumber != null) this.addValue(node, "houseNumber", this.houseNumber);
		if(this.state != null) this.addValue(node, "state", this.state);
		if(this.street != null) this.addValue(node, "street", this.street);
		if(this.zip != null) this.addValue(node, "zip", this.zip);
		return node;
	}
}
