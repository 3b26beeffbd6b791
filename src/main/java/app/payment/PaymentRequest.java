/*
 * Holds the parts of a payment request and builds a Request node from them in toNode. The fields
 * are filled through setters and read only when toNode runs, so the header, terminal id, payment
 * and payment means must be set before that call.
 */
package app.payment;

import xml.Node;
import xml.RequestBase;

public class PaymentRequest extends RequestBase{
	
	private RequestHeader requestHeader = null;
	private Long terminalId = null;
	private Payment payment = null;
	private PaymentMeans paymentMeans = null;
	private Payer payer = null;
	
	public PaymentRequest(){}
	
	@Override
	public Node toNode(){
		Node node = new Node("Request");
		addNode(node, "RequestHeader", requestHeader);
		addValue(node, "TerminalId", terminalId);
		addNode(node, "Payment", payment);
		addNode(node, "PaymentMeans", paymentMeans);
		// Payer is the only child that is skipped when unset; the other four are passed to the
		// adapter even when null.
		if(payer != null){
			addNode(node, "Payer", payer);
		}
		return node;
	}

	public Payment getPayment() {
		return payment;
	}

	public RequestHeader getRequestHeader() {
		return requestHeader;
	}

	public void setPayment(Payment payment) {
		this.payment = payment;
	}

	public void setPaymentMeans(PaymentMeans paymentMeans) {
		this.paymentMeans = paymentMeans;
	}

	public void setRequestHeader(RequestHeader requestHeader) {
		this.requestHeader = requestHeader;
	}

	public void setTerminalId(Long terminalId){
		this.terminalId = terminalId;
	}


}
