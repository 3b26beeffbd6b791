/*
 * Wraps a single PayerAmount child: the constructor parses it into PayerAmount2, and toNode nests
 * it back under a new parent node.
 */
package app.payment;

import xml.Node;
import xml.NodeValueAdapter;

public class PayerAmount extends NodeValueAdapter{

    private PayerAmount2 payerAmount = null;

    public PayerAmount(Node node){
        this.payerAmount = new PayerAmount2(getChild(node,"PayerAmount"));
    }
    @Override
    public Node toNode() {
        Node n = new Node("");

        addObject(n,"PayerAmount", payerAmount);

        return n;
    }
}
