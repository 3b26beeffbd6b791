/*
 * Reads a payee bank account in which IBAN is required and HolderName, BIC and BankName are
 * optional. toNode writes a Payee node with IBAN first and the optional parts only when they are
 * set.
 */
package app.payment;

import xml.Node;
import xml.NodeValueAdapter;

public class Payee extends NodeValueAdapter {
	
	private String iban = null;
	
	private String holderName = null;
	
	private String bic = null;
	
	private String bankName = null;
	
	public Payee(final Node node) {
		// IBAN is the only value read and written without a presence or null check.
		iban = (String) getChild(node, "IBAN").getValue();
		if (hasChild(node, "HolderName")) {
			holderName = (String) getChild(node, "HolderName").getValue();
		}
		if (hasChild(node, "BIC")) {
			bic = (String) getChild(node, "BIC").getValue();
		}
		if (hasChild(node, "BankName")) {
			bankName = (String) getChild(node, "BankName").getValue();
		}
	}

	@Override
	public Node toNode() {
		final Node node = new Node("Payee");
		addValue(node, "IBAN", iban);
		if (holderName != null) {
			addValue(node, "HolderName", holderName);
		}
		if (bic != null) {
			addValue(node, "BIC", bic);
		}
		if (bankName != null) {
			addValue(node, "BankName", bankName);
		}
		return node;
	}

}
