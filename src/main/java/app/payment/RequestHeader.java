/*
 * Collects the header fields that each request here embeds through addNode. The fields are set one
 * by one through setters and rendered as a RequestHeader node.
 */
package app.payment;

import xml.Node;
import xml.NodeValueAdapter;

public class RequestHeader extends NodeValueAdapter {
	
	private String specVersion = null;
	private String requestId = null;
	private Long customerId = null;
	private Long retryIndicator = null;
	public RequestHeader(){}
	@Override
	public Node toNode(){
		Node node = new Node("RequestHeader");
		// All four values go to addValue in this fixed order, whether or not their setters were
		// called.
		addValue(node,"SpecVersion", specVersion);
		addValue(node,"RequestId", requestId);
		addValue(node,"CustomerId", customerId);
		addValue(node,"RetryIndicator", retryIndicator);
		return node;
	}
	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
	public void setRetryIndicator(Long retryIndicator) {
		this.retryIndicator = retryIndicator;
	}
	public void setSpecVersion(String specVersion) {
		this.specVersion = specVersion;
	}

}
