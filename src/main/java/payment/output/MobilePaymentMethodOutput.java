/*
 * Parses a mobile payment method result into scalar fields plus nested FraudResults, PaymentData
 * and ThreeDSecureResults objects. Each nested object is built by passing the matching child node
 * to that type's constructor. toNode reverses this under a "mobilePaymentMethodSpecificOutput"
 * node: nested objects go through addChild and scalars through addValue.
 */
package payment.output;

import xml.Node;
import xml.NodeAdapter;

public class MobilePaymentMethodOutput extends NodeAdapter{
	private Long paymentProductId = null;
	private String authorisationCode = null;
	private FraudResults fraudResults = null;
	private PaymentData paymentData = null;
	private ThreeDSecureResults threeDSecureResults = null;
	
	public MobilePaymentMethodOutput(Node node){
		if(hasChild(node, "paymentProductId")) this.paymentProductId = (Long) getChild(node, "paymentProductId").getValue();
		if(hasChild(node, "authorisationCode")) this.authorisationCode = (String) getChild(node, "authorisationCode").getValue();
		if(hasChild(node, "fraudResults")) this.fraudResults = new FraudResults(getChild(node, "fraudResults"));
		// paymentData is the one child read without hasChild, so the input node must contain it.
		// PaymentData in turn reads both dpan and expiryDate unguarded.
		this.paymentData = new PaymentData(getChild(node, "paymentData"));
		if(hasChild(node, "threeDSecureResults")) this.threeDSecureResults = new ThreeDSecureResults(getChild(node, "threeDSecureResults"));
	}
	
	@Override
	public Node toNode() {
		Node node = new Node("mobilePaymentMethodSpecificOutput");
		if(this.paymentProductId != null) this.addValue(node, "paymentProductId", this.paymentProductId);
		if(this.authorisationCode != null) this.addValue(node, "authorisationCode", this.authorisationCode);
		if(this.fraudResults != null) this.addChild(node, "fraudResults", this.fraudResults);
		this.addChild(node, "paymentData", this.paymentData);
		if(this.threeDSecureResults != null) this.addChild(node, "threeDSecureResults", this.threeDSecureResults);
		return node;
	}
}
