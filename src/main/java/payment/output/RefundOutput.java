/*
 * Parses the body of a refund into an amount, references and method-specific sections, and
 * rebuilds a refundOutput node from them. The amount is the only part read without a presence
 * check. Every other child is read when present and written back when non-null. The card, redirect
 * and e-wallet sections are handed to their own classes, so each reads its own keys.
 */
package payment.output;

import xml.Node;
import xml.NodeAdapter;

public class RefundOutput extends NodeAdapter {
	private AmountOfMoney amountOfMoney = null;
	private String merchantParameters = null;
	private References references = null;
	private Long amountPaid = null;
	private CardRefundMethodSpecificOutput cardRefundMethodSpecificOutput = null;
	private RedirectRefundOutput redirectRefundMethodSpecificOutput = null;
	private EWalletRefundMethodSpecificOutput eWalletRefundMethodSpecificOutput = null;
	private String paymentMethod = null;

	public RefundOutput(Node output) {
		// There is no hasChild check here, and AmountOfMoney reads amount and currencyCode
		// unguarded, so a refund body is expected to carry both.
		amountOfMoney = new AmountOfMoney(getChild(output, "amountOfMoney"));
		if (hasChild(output, "merchantParameters"))
			merchantParameters = (String) getChild(output, "merchantParameters").getValue();
		if (hasChild(output, "references"))
			references = new References(getChild(output, "references"));
		if (hasChild(output, "amountPaid"))
			amountPaid = ((Long) getChild(output, "amountPaid").getValue()).longValue();
		// Each method-specific section is parsed on its own if present. Nothing here limits them
		// to one, or checks that they agree with paymentMethod.
		if (hasChild(output, "cardRefundMethodSpecificOutput"))
			cardRefundMethodSpecificOutput = new CardRefundMethodSpecificOutput(getChild(output, "cardRefundMethodSpecificOutput"));
		if (hasChild(output, "redirectRefundMethodSpecificOutput"))
			redirectRefundMethodSpecificOutput = new RedirectRefundOutput(getChild(output, "redirectRefundMethodSpecificOutput"));
		if (hasChild(output, "eWalletRefundMethodSpecificOutput"))
			eWalletRefundMethodSpecificOutput = new EWalletRefundMethodSpecificOutput(getChild(output, "eWalletRefundMethodSpecificOutput"));
		if (hasChild(output, "paymentMethod"))
			paymentMethod = (String) getChild(output, "paymentMethod").getValue();
	}

	@Override
	public Node toNode() {
		Node node = new Node("refundOutput");
		
		// amountOfMoney is put without a null check; the constructor always assigns it, so it is
		// never left out the way the optional fields are.
		putChild(node, "amountOfMoney", amountOfMoney);
		if (merchantParameters != null)
			putValue(node, "merchantParameters", merchantParameters);
		if (references != null)
			putChild(node, "references", references);
		if (amountPaid != null)
			putValue(node, "amountPaid", amountPaid);
		if (cardRefundMethodSpecificOutput != null)
			putChild(node, "cardRefundMethodSpecificOutput", cardRefundMethodSpecificOutput);
		if (redirectRefundMethodSpecificOutput != null)
			putChild(node, "redirectRefundMethodSpecificOutput", redirectRefundMethodSpecificOutput);
		if (eWalletRefundMethodSpecificOutput != null)
			putChild(node, "eWalletRefundMethodSpecificOutput", eWalletRefundMethodSpecificOutput);
		if (paymentMethod != null)
			putValue(node, "paymentMethod", paymentMethod);
		
		return node;
	}

	/**
	 * An object built by the constructor never returns null here.
	 */
	public AmountOfMoney getAmountOfMoney() {
		return amountOfMoney;
	}

}
