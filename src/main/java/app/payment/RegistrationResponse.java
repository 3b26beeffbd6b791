/*
 * Parses a registration response Node and rebuilds a Response node from it. The header,
 * transaction and payment means are required and always written. The payer and the registration
 * result are read only when their child exists and written only when non-null, so an absent
 * optional part stays absent on a round trip. Callers read the transaction and payment means
 * through getters.
 */
package app.payment;

import xml.Node;
import xml.NodeObjectAdapter;

public class RegistrationResponse extends NodeObjectAdapter{

    private ResponseHeader responseHeader = null;
    private Transaction transaction = null;
    private PaymentMeans paymentMeans = null;
    private Payer payer = null;
    private RegistrationResult registrationResult = null;

    public RegistrationResponse(Node node){
        responseHeader = new ResponseHeader(getChild(node,"ResponseHeader"));
        transaction = new Transaction(getChild(node,"Transaction"));
        paymentMeans = new PaymentMeans(getChild(node,"PaymentMeans"));
        // A response without these optional parts leaves the payer and registrationResult fields
        // null.
        if(hasChild(node,"Payer"))
            payer = new Payer(getChild(node,"Payer"));
        if(hasChild(node,"RegistrationResult"))
            registrationResult = new RegistrationResult(getChild(node,"RegistrationResult"));
    }

    @Override
    public Node toNode() {
        Node n = new Node("Response");

        addObject(n,"ResponseHeader",responseHeader);
        addObject(n,"Transaction", transaction);
        addObject(n,"PaymentMeans", paymentMeans);
        if(payer != null)
            addObject(n,"Payer", payer);
        if(registrationResult != null)
            addObject(n,"RegistrationResult",registrationResult);

        return n;
    }

    public PaymentMeans getPaymentMeans() {
        return paymentMeans;
    }

    public Transaction getTransaction() {
        return transaction;
    }
}
