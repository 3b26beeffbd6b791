/*
 * Collects optional payer details: the plain values IpAddress and LanguageCode, plus
 * DeliveryAddress and BillingAddress objects, each built from its own child node. A missing child
 * leaves its field null. toNode writes a Payer node with only the non-null parts, passing the
 * address objects to addChild.
 */
package app.payment;

import xml.Node;
import xml.NodeValueAdapter;

public class Payer extends NodeValueAdapter {
	
	private String ipAddress = null;
	
	private String languageCode = null;
	
	private DeliveryAddress deliveryAddress = null;
	
	private BillingAddress billingAddress = null;
	
	public Payer(final Node node) {
		if (hasChild(node, "IpAddress")) {
			ipAddress = (String) getChild(node, "IpAddress").getValue();
		}
		if (hasChild(node, "LanguageCode")) {
			languageCode = (String) getChild(node, "LanguageCode").getValue();
		}
		if (hasChild(node, "DeliveryAddress")) {
			deliveryAddress = new DeliveryAddress(getChild(node, "DeliveryAddress"));
		}
		if (hasChild(node, "BillingAddress")) {
			billingAddress = new BillingAddress(getChild(node, "BillingAddress"));
		}
	}

	@Override
	public Node toNode() {
		final Node node = new Node("Payer");
		if (ipAddress != null) {
			addValue(node, "IpAddress", ipAddress);
		}
		if (languageCode != null) {
			addValue(node, "LanguageCode", languageCode);
		}
		if (deliveryAddress != null) {
			addChild(node, "DeliveryAddress", deliveryAddress);
		}
		if (billingAddress != null) {
			addChild(node, "BillingAddress", billingAddress);
		}
		return node;
	}

}
