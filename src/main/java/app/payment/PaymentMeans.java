/*
 * Describes how a payment is made, as a brand, display text, wallet, card, bank account or alias,
 * each optional. It can be built empty for a request, where setAlias is the only setter, or parsed
 * from a response node. toNode writes a PaymentMeans node with only the non-null parts, in a fixed
 * order.
 */
package app.payment;

import xml.Node;
import xml.NodeValueAdapter;

public class PaymentMeans extends NodeValueAdapter {
	
	private Brand brand = null;
	
	private String displayText = null;
	
	private String wallet = null;
	
	private Card card = null;
	
	private BankAccount bankAccount = null;
	
	private Alias alias = null;
	
	/**
	 * The no-argument form leaves every field null, so toNode on it returns an empty PaymentMeans
	 * node until setAlias is called.
	 */
	public PaymentMeans() {
		
	}
	
	public PaymentMeans(final Node node) {
		if (hasChild(node, "Brand")) {
			this.brand = new Brand(getChild(node, "Brand"));
		}
		if (hasChild(node, "DisplayText")) {
			this.displayText = (String) getChild(node, "DisplayText").getValue();
		}
		if (hasChild(node, "Wallet")) {
			this.wallet = (String) getChild(node, "Wallet").getValue();
		}
		if (hasChild(node, "Card")) {
			this.card = new Card(getChild(node, "Card"));
		}
		if (hasChild(node, "BankAccount")) {
			this.bankAccount = new BankAccount(getChild(node, "BankAccount"));
		}
		if (hasChild(node, "Alias")) {
			this.alias = new Alias(getChild(node, "Alias"));
		}
	}

	@Override
	public Node toNode() {
		final Node node = new Node("PaymentMeans");
		if (brand != null) {
			addChild(node, "Brand", brand);
		}
		if (displayText != null) {
			addValue(node, "DisplayText", displayText);
		}
		if (wallet != null) {
			addValue(node, "Wallet", wallet);
		}
		if (card != null) {
			addChild(node, "Card", card);
		}
		if (bankAccount != null) {
			addChild(node, "BankAccount", bankAccount);
		}
		if (alias != null) {
			addChild(node, "Alias", alias);
		}
		return node;
	}
	
	public Brand getBrand() {
		return brand;
	}
	
	public Card getCard() {
		return card;
	}
	
	public void setAlias(final Alias alias) {
		this.alias = alias;
	}

}
