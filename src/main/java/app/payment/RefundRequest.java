/*
 * Assembles a refund request that points at an earlier capture. Callers set the header, the refund
 * details and the capture reference, then toNode builds a Request node with those three children
 * in that order, none guarded by a null check.
 */
package app.payment;

import xml.Node;
import xml.NodeObjectAdapter;

public class RefundRequest extends NodeObjectAdapter{

    private RequestHeader requestHeader = null;
    private RefundRequest2 refund = null;
    private CaptureReference captureReference = null;

    @Override
    public Node toNode() {
        Node n = new Node("Request");
        addObject(n, "RequestHeader", requestHeader);
        addObject(n, "Refund", refund);
        addObject(n, "CaptureReference", captureReference);
        return n;
    }

    /**
     * Returns the held instance itself, so a caller can set its transaction id after attaching it.
     */
    public CaptureReference getCaptureReference() {
        return captureReference;
    }

    public RequestHeader getRequestHeader() {
        return requestHeader;
    }

    public void setCaptureReference(CaptureReference captureReference) {
        this.captureReference = captureReference;
    }

    public void setRefund(RefundRequest2 refund) {
        this.refund = refund;
    }

    public void setRequestHeader(RequestHeader requestHeader) {
        this.requestHeader = requestHeader;
    }
}
