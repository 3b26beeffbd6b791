/*
 * Reads a SEPA direct debit payment section, made up of a product id, fraud results and a
 * product-specific block, each only when present. toNode writes the non-null parts back as a
 * sepaDirectDebitPaymentMethodSpecificOutput node.
 */
package payment.output;

import xml.Node;
import xml.NodeAdapter;

public class SepaDirectDebitPaymentMethodSpecificOutput extends NodeAdapter {
	private Long paymentProductId = null;
	private FraudResults fraudResults = null;
	private Product771Output paymentProduct771SpecificOutput = null;

	public SepaDirectDebitPaymentMethodSpecificOutput(Node sepaDirectDebitPaymentMethodSpecificOutput) {
		// When present, paymentProductId must be a non-null Long, or the cast or the unboxing
		// throws.
		if (hasChild(sepaDirectDebitPaymentMethodSpecificOutput, "paymentProductId"))
			paymentProductId = ((Long) getChild(sepaDirectDebitPaymentMethodSpecificOutput, "paymentProductId").getValue()).longValue();
		if (hasChild(sepaDirectDebitPaymentMethodSpecificOutput, "fraudResults"))
			fraudResults = new FraudResults(getChild(sepaDirectDebitPaymentMethodSpecificOutput, "fraudResults"));
		// The key paymentProduct771SpecificOutput is used both for reading here and for writing in
		// toNode, so a change to it must be made in both places.
		if (hasChild(sepaDirectDebitPaymentMethodSpecificOutput, "paymentProduct771SpecificOutput"))
			paymentProduct771SpecificOutput = new Product771Output(getChild(sepaDirectDebitPaymentMethodSpecificOutput, "paymentProduct771SpecificOutput"));

	}

	@Override
	public Node toNode() {
		Node node = new Node("sepaDirectDebitPaymentMethodSpecificOutput");
		
		if (paymentProductId != null)
			putValue(node, "paymentProductId", paymentProductId);
		if (fraudResults != null)
			putChild(node, "fraudResults", fraudResults);
		if (paymentProduct771SpecificOutput != null)
			putChild(node, "paymentProduct771SpecificOutput", paymentProduct771SpecificOutput);
		
		return node;
	}

}
