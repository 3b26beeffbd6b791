/*
 * Parses the card section of a payment result into scalar fields and nested objects, then rebuilds
 * a cardPaymentMethodSpecificOutput node from them. Scalars are read through getValue and a cast.
 * The card, fraudResults, threeDSecureResults and externalTokenLinked children are handed whole to
 * their own constructors, which read their own keys. toNode mirrors this, using putValue for
 * scalars and putChild for nested objects, each only when non-null.
 */
package payment.output;

import xml.Node;
import xml.NodeAdapter;

public class CardPaymentMethodSpecificOutput extends NodeAdapter {
	private Long paymentProductId = null;
	private String authorisationCode = null;
	private Card card = null;
	private FraudResults fraudResults = null;
	private String initialSchemeTransactionId = null;
	private ThreeDSecureResults threeDSecureResults = null;
	private String token = null;
	private String paymentOption = null;
	private ExternalTokenLinked externalTokenLinked = null;
	private Long authenticatedAmount = null;

	public CardPaymentMethodSpecificOutput(Node cardPaymentMethodSpecificOutput) {
		// The Long is unboxed and boxed again. A null value therefore throws NullPointerException,
		// and a value that is not a Long throws ClassCastException.
		if (hasChild(cardPaymentMethodSpecificOutput, "paymentProductId"))
			paymentProductId = ((Long) getChild(cardPaymentMethodSpecificOutput, "paymentProductId").getValue()).longValue();
		if (hasChild(cardPaymentMethodSpecificOutput, "authorisationCode"))
			authorisationCode = (String) getChild(cardPaymentMethodSpecificOutput, "authorisationCode").getValue();
		// The child node is passed on as it is; Card reads only its four known keys and ignores
		// any others.
		if (hasChild(cardPaymentMethodSpecificOutput, "card"))
			card = new Card(getChild(cardPaymentMethodSpecificOutput, "card"));
		if (hasChild(cardPaymentMethodSpecificOutput, "fraudResults"))
			fraudResults = new FraudResults(getChild(cardPaymentMethodSpecificOutput, "fraudResults"));
		if (hasChild(cardPaymentMethodSpecificOutput, "initialSchemeTransactionId"))
			initialSchemeTransactionId = (String) getChild(cardPaymentMethodSpecificOutput, "initialSchemeTransactionId").getValue();
		if (hasChild(cardPaymentMethodSpecificOutput, "threeDSecureResults"))
			threeDSecureResults = new ThreeDSecureResults(getChild(cardPaymentMethodSpecificOutput, "threeDSecureResults"));
		if (hasChild(cardPaymentMethodSpecificOutput, "token"))
			token = (String) getChild(cardPaymentMethodSpecificOutput, "token").getValue();
		if (hasChild(cardPaymentMethodSpecificOutput, "paymentOption"))
			paymentOption = (String) getChild(cardPaymentMethodSpecificOutput, "paymentOption").getValue();
		if (hasChild(cardPaymentMethodSpecificOutput, "externalTokenLinked"))	
			externalTokenLinked = new ExternalTokenLinked(getChild(cardPaymentMethodSpecificOutput, "externalTokenLinked"));
		// authenticatedAmount follows the same rules as paymentProductId: when present, it must be
		// a non-null Long.
		if (hasChild(cardPaymentMethodSpecificOutput, "authenticatedAmount"))
			authenticatedAmount = ((Long) getChild(cardPaymentMethodSpecificOutput, "authenticatedAmount").getValue()).longValue();
	}

	@Override
	public Node toNode() {
		// Keys are put in field order, with each nested object placed by putChild at its field's
		// position, so scalars and children are interleaved.
		Node node = new Node("cardPaymentMethodSpecificOutput");
		
		if (paymentProductId != null)
			putValue(node, "paymentProductId", paymentProductId);
		if (authorisationCode != null)
			putValue(node, "authorisationCode", authorisationCode);
		if (card != null)
			putChild(node, "card", card);
		if (fraudResults != null)
			putChild(node, "fraudResults", fraudResults);
		if (initialSchemeTransactionId != null)
			putValue(node, "initialSchemeTransactionId", initialSchemeTransactionId);
		if (threeDSecureResults != null)
			putChild(node, "threeDSecureResults", threeDSecureResults);
		if (token != null)
			putValue(node, "token", token);
		if (paymentOption != null)
			putValue(node, "paymentOption", paymentOption);
		if (externalTokenLinked != null)	
			putChild(node, "externalTokenLinked", externalTokenLinked);
		if (authenticatedAmount != null)
			putValue(node, "authenticatedAmount", authenticatedAmount);
		
		return node;
	}

	/**
	 * Returns null when the input had no card child.
	 */
	public Card getCard() {
		return card;
	}

}
