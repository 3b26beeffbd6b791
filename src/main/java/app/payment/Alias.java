/*
 * Carries a value and an optional verification code between a Node and fields: the Node
 * constructor always reads the value and reads the code only when that child exists, and toNode
 * builds an Alias node that includes the code only when it is non-null.
 */
package app.payment;

import xml.Node;
import xml.NodeValueAdapter;

public class Alias extends NodeValueAdapter{

    private String value = null;
    private String verificationCode = null;

    public Alias(){}

    public Alias(Node node){
        value = (String) getChild(node,"").getValue();
        if(hasChild(node, "VerificationCode"))
            verificationCode = (String) getChild(node,"VerificationCode").getValue();
    }

    @Override
    public Node toNode() {
        Node n = new Node("Alias");

        addValue(n, "", value);
        if(verificationCode != null)
            addValue(n, "VerificationCode", verificationCode);

        return n;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
