/*
 * Holds a required Value and CurrencyCode, both kept as strings rather than numbers, and writes
 * them back under an element named PayerAmount.
 */
package app.payment;

import xml.Node;
import xml.NodeValueAdapter;

public class PayerAmount2 extends NodeValueAdapter {
	
	private String value = null;
	
	private String currencyCode = null;
	
	public PayerAmount2(final Node node) {
		value = (String) getChild(node, "Value").getValue();
		currencyCode = (String) getChild(node, "CurrencyCode").getValue();
	}

	@Override
	public Node toNode() {
		final Node node = new Node("PayerAmount");
		addValue(node, "Value", value);
		addValue(node, "CurrencyCode", currencyCode);
		return node;
	}

}
