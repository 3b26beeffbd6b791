/*
 * Builds a CaptureReference node from a transaction id and an order id and writes each only when
 * it is set. Only the transaction id has a setter, so orderId stays null and is never emitted.
 */
package app.payment;

import xml.Node;
import xml.NodeValueAdapter;

public class CaptureReference extends NodeValueAdapter{

    private String transactionId = null;
    private String orderId = null;

    @Override
    public Node toNode() {
        Node n = new Node("CaptureReference");

        if(transactionId != null)
            addValue(n,"TransactionId",transactionId);
        if(orderId != null)
            addValue(n,"OrderId",orderId);

        return n;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
