/*
 * Holds a merchant identifier and a payment identifier set through the setters, and writes both
 * into a node named AdditionalInfoForRequest. It has no constructor that reads a node, so it only
 * builds outgoing data.
 */
package payment.output;

import xml.Node;
import xml.NodeAdapter;

public class AdditionalInfo extends NodeAdapter {
	private String merchantId = null;
	private String paymentId = null;

	public AdditionalInfo() { }

	@Override
	public Node toNode() {
		Node node = new Node("AdditionalInfoForRequest");
		
		// Both keys go to putValue without a null check, so a field never set is still passed, as
		// null.
		putValue(node, "merchantId", merchantId);
		putValue(node, "paymentId", paymentId);
		
		return node;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getPaymentId() {
		return paymentId;
	}
	
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setPaymentId(String paymentId) {
		this.paymentId = paymentId;
	}

}
