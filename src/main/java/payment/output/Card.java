/*
 * Reads card details (number, expiry date, bin and country code) from a node, each only when
 * present, and writes the non-null ones back as a card node. Getters expose only the number and
 * the expiry date.
 */
package payment.output;

import xml.Node;
import xml.NodeAdapter;

public class Card extends NodeAdapter {
	private String cardNumber = null;
	private String expiryDate = null;
	private String bin = null;
	private String countryCode = null;

	/**
	 * An absent child leaves its field null, and toNode then skips that key.
	 */
	public Card(Node card) {
		if (hasChild(card, "cardNumber"))
			cardNumber = (String) getChild(card, "cardNumber").getValue();
		if (hasChild(card, "expiryDate"))
			expiryDate = (String) getChild(card, "expiryDate").getValue();
		if (hasChild(card, "bin"))
			bin = (String) getChild(card, "bin").getValue();
		if (hasChild(card, "countryCode"))
			countryCode = (String) getChild(card, "countryCode").getValue();
	}

	@Override
	public Node toNode() {
		Node node = new Node("card");
		
		if (cardNumber != null)
			putValue(node, "cardNumber", cardNumber);
		if (expiryDate != null)
			putValue(node, "expiryDate", expiryDate);
		if (bin != null)
			putValue(node, "bin", bin);
		if (countryCode != null)
			putValue(node, "countryCode", countryCode);
		
		return node;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

}
