/*
 * Reads card details from a Node and writes them back as a Card node. The masked number and the
 * expiry year and month are required and always written. The holder name and verification code are
 * optional and written only when present.
 */
package app.payment;

import xml.Node;
import xml.NodeValueAdapter;

public class Card extends NodeValueAdapter{

    private String maskedNumber = null;
    private Long expYear = null;
    private Long expMonth = null;
    private String holderName = null;
    private String verificationCode = null;

    public Card(Node node){
        maskedNumber = (String) getChild(node,"MaskedNumber").getValue();
        // The expiry children must carry Long values, not strings; any other type makes the cast
        // throw ClassCastException.
        expYear = ((Long) getChild(node,"ExpYear").getValue()).longValue();
        expMonth = ((Long) getChild(node,"ExpMonth").getValue()).longValue();
        if(hasChild(node,"HolderName"))
            holderName = (String) getChild(node,"HolderName").getValue();
        if(hasChild(node,"VerificationCode"))
            verificationCode = (String) getChild(node,"VerificationCode").getValue();
    }

    @Override
    public Node toNode() {
        Node n = new Node("Card");

        addValue(n,"MaskedNumber",maskedNumber);
        addValue(n,"ExpYear",expYear);
        addValue(n,"ExpMonth",expMonth);
        if(holderName != null)
            addValue(n,"HolderName",holderName);
        if(verificationCode != null)
            addValue(n,"VerificationCode", verificationCode);

        return n;
    }

    /**
     * The expiry month and year come back as the Long values parsed from the node.
     */
    public Long getExpMonth() {
        return expMonth;
    }

    public Long getExpYear() {
        return expYear;
    }

    public String getMaskedNumber() {
        return maskedNumber;
    }
}
