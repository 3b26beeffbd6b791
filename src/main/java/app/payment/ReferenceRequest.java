/*
 * Builds a Request node that points to an earlier transaction by its reference string. The header,
 * terminal id and reference are set through setters before toNode runs.
 */
package app.payment;

import xml.Node;
import xml.RequestBase;

public class ReferenceRequest extends RequestBase {
	
	private RequestHeader requestHeader = null;
	private Long terminalId = null;
	private String sixTransactionReference = null;
	private String orderId = null;
	public ReferenceRequest(){}
	@Override
	public Node toNode(){
		Node node = new Node("Request");
		addNode(node, "RequestHeader", requestHeader);
		addValue(node,"TerminalId",terminalId);
		addValue(node,"SixTransactionReference",sixTransactionReference);
		// OrderId is optional and is added only when non-null, unlike the three entries above it,
		// which are always passed on.
		if(orderId != null){
			addValue(node,"OrderId",orderId);
		}
		return node;
	}
	public RequestHeader getRequestHeader() {
		return requestHeader;
	}
	public void setRequestHeader(RequestHeader requestHeader) {
		this.requestHeader = requestHeader;
	}
	public void setSixTransactionReference(String sixTransactionReference) {
		this.sixTransactionReference = sixTransactionReference;
	}
	public void setTerminalId(Long terminalId) {
		this.terminalId = terminalId;
	}

}
