/*
 * Assembles a refund request that identifies the payment by terminal and payment means. Callers
 * fill it through setters, then toNode builds a Request node with RequestHeader, TerminalId,
 * Refund and PaymentMeans children in that order.
 */
package app.payment;

import xml.Node;
import xml.NodeObjectAdapter;

public class PaymentMeansRefundRequest extends NodeObjectAdapter{

    private RequestHeader requestHeader = null;
    private Long terminalId = null;
    private RefundRequest2 refund = null;
    private PaymentMeans paymentMeans = null;

    @Override
    public Node toNode() {
        Node n = new Node("Request");
        // No child here is optional, and none of the four is guarded by a null check before it is
        // added.
        addObject(n, "RequestHeader", requestHeader);
        addValue(n, "TerminalId", terminalId);
        addObject(n, "Refund", refund);
        addObject(n, "PaymentMeans", paymentMeans);
        return n;
    }

    public RequestHeader getRequestHeader() {
        return requestHeader;
    }

    public void setPaymentMeans(PaymentMeans paymentMeans) {
        this.paymentMeans = paymentMeans;
    }

    public void setRefund(RefundRequest2 refund) {
        this.refund = refund;
    }

    public void setRequestHeader(RequestHeader requestHeader) {
        this.requestHeader = requestHeader;
    }

    public void setTerminalId(Long terminalId) {
        this.terminalId = terminalId;
    }
}
