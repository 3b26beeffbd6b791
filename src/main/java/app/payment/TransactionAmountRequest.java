/*
 * Builds a Request node for a transaction reference with an optional amount. The header and
 * transaction reference are always added. The Amount child appears only when setAmount was given a
 * non-null value, so leaving it unset produces a request without one.
 */
package app.payment;

import xml.Node;
import xml.NodeObjectAdapter;

public class TransactionAmountRequest extends NodeObjectAdapter{

    private RequestHeader requestHeader = null;
    private TransactionReference transactionReference = null;
    private Amount amount = null;

    @Override
    public Node toNode() {
        Node n = new Node("Request");

        addObject(n, "RequestHeader", requestHeader);
        addObject(n, "TransactionReference", transactionReference);
        if(amount != null)
            addObject(n, "Amount", amount);

        return n;
    }

    public Amount getAmount() {
        return amount;
    }

    public RequestHeader getRequestHeader() {
        return requestHeader;
    }

    /**
     * Passing null here drops the Amount child from later toNode output.
     */
    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    public void setRequestHeader(RequestHeader requestHeader) {
        this.requestHeader = requestHeader;
    }

    public void setTransactionReference(TransactionReference transactionReference) {
        this.transactionReference = transactionReference;
    }
}
