/*
 * Reads a billing address from a node and writes it back under the name billingAddress. Each of
 * the seven string fields is read only when the node has a child of that name, and is written only
 * when it is non-null. A field missing from the input therefore stays null and is also missing
 * from the output.
 */
package payment.output;

import xml.Node;
import xml.NodeAdapter;

public class BillingAddress extends NodeAdapter {
	private String additionalInfo = null;
	private String city = null;
	private String countryCode = null;
	private String houseNumber = null;
	private String state = null;
	private String street = null;
	private String zip = null;

	/**
	 * Every getValue result is cast to String, so a child holding any other type throws
	 * ClassCastException.
	 */
	public BillingAddress(Node billingAddress) {
		if (hasChild(billingAddress, "additionalInfo"))
			additionalInfo = (String) getChild(billingAddress, "additionalInfo").getValue();
		if (hasChild(billingAddress, "city"))
			city = (String) getChild(billingAddress, "city").getValue();
		if (hasChild(billingAddress, "countryCode"))
			countryCode = (String) getChild(billingAddress, "countryCode").getValue();
		if (hasChild(billingAddress, "houseNumber"))
			houseNumber = (String) getChild(billingAddress, "houseNumber").getValue();
		if (hasChild(billingAddress, "state"))
			state = (String) getChild(billingAddress, "state").getValue();
		if (hasChild(billingAddress, "street"))
			street = (String) getChild(billingAddress, "street").getValue();
		if (hasChild(billingAddress, "zip"))
			zip = (String) getChild(billingAddress, "zip").getValue();
	}

	@Override
	public Node toNode() {
		// Keys are put in the order the fields are declared, whatever order they had in the input
		// node.
		Node node = new Node("billingAddress");
		
		if (additionalInfo != null)
			putValue(node, "additionalInfo", additionalInfo);
		if (city != null)
			putValue(node, "city", city);
		if (countryCode != null)
			putValue(node, "countryCode", countryCode);
		if (houseNumber != null)
			putValue(node, "houseNumber", houseNumber);
		if (state != null)
			putValue(node, "state", state);
		if (street != null)
			putValue(node, "street", street);
		if (zip != null)
			putValue(node, "zip", zip);
		
		return node;
	}

}
