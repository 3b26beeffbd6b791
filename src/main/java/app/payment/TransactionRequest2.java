/*
 * Builds a transaction Request node from the shared header, the terminal id, the payment and a
 * reference to a prior transaction. The fields are filled through setters and read once, when
 * toNode is called. The getters return the header, payment and reference objects themselves, so
 * changes made through them before toNode appear in the output.
 */
package app.payment;

import xml.Node;
import xml.RequestBase;

public class TransactionRequest2 extends RequestBase{
	
	private RequestHeader requestHeader = null;
	private Long terminalId = null;
	private Payment payment = null;
	private TransactionReference transactionReference = null;
	private Boolean suppressDcc = null;
	
	public TransactionRequest2(){}
	
	@Override
	public Node toNode(){
		Node node = new Node("Request");
		addNode(node, "RequestHeader", requestHeader);
		addValue(node,"TerminalId",terminalId);
		addNode(node, "Payment", payment);
		addNode(node, "TransactionReference", transactionReference);
		// SuppressDcc is written only when non-null; every other entry is passed on even when
		// unset.
		if(suppressDcc != null){
			addValue(node, "SuppressDcc", suppressDcc);
		}
		return node;
	}

	public Payment getPayment() {
		return payment;
	}

	public RequestHeader getRequestHeader() {
		return requestHeader;
	}
	
	public TransactionReference getTransactionReference() {
		return transactionReference;
	}

	public void setPayment(Payment payment) {
		this.payment = payment;
	}


	public void setRequestHeader(RequestHeader requestHeader) {
		this.requestHeader = requestHeader;
	}

	public void setTerminalId(Long terminalId) {
		this.terminalId = terminalId;
	}

	public void setTransactionReference(TransactionReference transactionReference) {
		this.transactionReference = transactionReference;
	}

}
