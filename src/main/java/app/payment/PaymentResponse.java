/*
 * Parses a payment response Node into its header, transaction and payment means, and rebuilds a
 * Response node from them in the same order. All three children are required on read, since each
 * one is fetched without hasChild.
 */
package app.payment;

import xml.Node;
import xml.NodeObjectAdapter;

public class PaymentResponse extends NodeObjectAdapter{

    private ResponseHeader responseHeader = null;
    private Transaction transaction = null;
    private PaymentMeans paymentMeans = null;

    public PaymentResponse(Node node){
        responseHeader = new ResponseHeader(getChild(node, "ResponseHeader"));
        transaction = new Transaction(getChild(node, "Transaction"));
        paymentMeans = new PaymentMeans(getChild(node,"PaymentMeans"));
    }

    @Override
    public Node toNode() {
        Node n = new Node("Response");

        addObject(n, "ResponseHeader", responseHeader);
        addObject(n, "Transaction", transaction);
        addObject(n,"PaymentMeans",paymentMeans);

        return n;
    }

    /**
     * Returns the parsed instance itself, not a copy.
     */
    public PaymentMeans getPaymentMeans() {
        return paymentMeans;
    }

    public Transaction getTransaction() {
        return transaction;
    }
}
