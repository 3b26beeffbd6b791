/*
 * Parses a redirect payment method result into scalar fields, taken by cast, plus FraudResults and
 * three product-specific outputs built from their child nodes. toNode emits a
 * "redirectPaymentMethodSpecificOutput" node in the same field order and skips null fields. Every
 * child is optional, so an empty input node gives an empty output node.
 */
package payment.output;

import xml.Node;
import xml.NodeAdapter;

public class RedirectPaymentMethodOutput extends NodeAdapter{
	private Long paymentProductId = null;
	private FraudResults fraudResults = null;
	private Product840Output paymentProduct840SpecificOutput = null;
	private Product5500Output paymentproduct5500SpecificOutput = null;
	private Product5402Output paymentProduct5402SpecificOutput = null;
	private String paymentOption = null;
	private String token = null;
	
	public RedirectPaymentMethodOutput(Node node){
		// paymentProductId must be stored as a Long in the node; the cast fails on any other type.
		if(hasChild(node, "paymentProductId")) this.paymentProductId = (Long) getChild(node, "paymentProductId").getValue();
		if(hasChild(node, "fraudResults")) this.fraudResults = new FraudResults(getChild(node, "fraudResults"));
		// The three product outputs are read independently, so more than one may be present at
		// once and none takes precedence.
		if(hasChild(node, "paymentProduct840SpecificOutput")) this.paymentProduct840SpecificOutput = new Product840Output(getChild(node, "paymentProduct840SpecificOutput"));
		// The child name uses lowercase "product" here and in toNode, unlike its two neighbours. A
		// node spelled "paymentProduct5500SpecificOutput" would not match it.
		if(hasChild(node, "paymentproduct5500SpecificOutput")) this.paymentproduct5500SpecificOutput = new Product5500Output(getChild(node, "paymentproduct5500SpecificOutput"));
		if(hasChild(node, "paymentProduct5402SpecificOutput")) this.paymentProduct5402SpecificOutput = new Product5402Output(getChild(node, "paymentProduct5402SpecificOutput"));
		if(hasChild(node, "paymentOption")) this.paymentOption = (String) getChild(node, "paymentOption").getValue();
		if(hasChild(node, "token")) this.token = (String) getChild(node, "token").getValue();
	}
	
	@Override
	public Node toNode() {
		Node node = new Node("redirectPaymentMethodSpecificOutput");
		if(this.paymentProductId != null) this.addValue(node, "paymentProductId", this.paymentProductId);
		if(this.fraudResults != null) this.addChild(node, "fraudResults", this.fraudResults);
		if(this.paymentProduct840SpecificOutput != null) this.addChild(node, "paymentProduct840SpecificOutput", this.paymentProduct840SpecificOutput);
		if(this.paymentproduct5500SpecificOutput != null) this.addChild(node, "paymentproduct5500SpecificOutput", this.paymentproduct5500SpecificOutput);
		if(this.paymentProduct5402SpecificOutput != null) this.addChild(node, "paymentProduct5402SpecificOutput", this.paymentProduct5402SpecificOutput);
		if(this.paymentOption != null) this.addValue(node, "paymentOption", this.paymentOption);
		if(this.token != null) this.addValue(node, "token", this.token);
		return node;
	}
}
