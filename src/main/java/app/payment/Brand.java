/*
 * Wraps a payment brand read from a Node. Name is required and always written; PaymentMethod is
 * optional and round-trips only when present. getName exposes the name to callers.
 */
package app.payment;

import xml.Node;
import xml.NodeValueAdapter;

public class Brand extends NodeValueAdapter{

    private String paymentMethod = null;
    private String name = null;

    public Brand(Node node){
        if(hasChild(node,"PaymentMethod"))
            paymentMethod = (String) getChild(node,"PaymentMethod").getValue();
        name = (String) getChild(node,"Name").getValue();
    }

    @Override
    public Node toNode() {
        Node n = new Node("Brand");

        if(paymentMethod != null)
            addValue(n,"PaymentMethod", paymentMethod);
        addValue(n,"Name",name);

        return n;
    }

    public String getName() {
        return name;
    }
}
