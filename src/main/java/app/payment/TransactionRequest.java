/*
 * Builds a Request node that names one transaction: callers set the request header and the
 * transaction reference, and toNode adds both, header first, without null checks. getRequestHeader
 * returns the attached instance itself.
 */
package app.payment;

import xml.Node;
import xml.NodeObjectAdapter;

public class TransactionRequest extends NodeObjectAdapter{

    private RequestHeader requestHeader = null;
    private TransactionReference transactionReference = null;

    @Override
    public Node toNode() {
        Node n = new Node("Request");

        addObject(n, "RequestHeader", requestHeader);
        addObject(n, "TransactionReference", transactionReference);

        return n;
    }

    public RequestHeader getRequestHeader() {
        return requestHeader;
    }

    public void setRequestHeader(RequestHeader requestHeader) {
        this.requestHeader = requestHeader;
    }

    public void setTransactionReference(TransactionReference transactionReference) {
        this.transactionReference = transactionReference;
    }
}
