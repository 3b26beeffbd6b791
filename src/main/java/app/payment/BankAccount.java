/*
 * Reads a bank account from a Node and writes it back as a BankAccount node. The IBAN is required
 * on read and is always written. The other three fields are read only when their child exists and
 * written only when non-null, so a round trip keeps absent children absent.
 */
package app.payment;

import xml.Node;
import xml.NodeValueAdapter;

public class BankAccount extends NodeValueAdapter{

    private String iban = null;
    private String holderName = null;
    private String bankIdentifier = null;
    private String bankName = null;

    public BankAccount(Node node){
        iban = (String) getChild(node,"IBAN").getValue();
        if(hasChild(node,"HolderName"))
            holderName = (String) getChild(node,"HolderName").getValue();
        if(hasChild(node,""))
            bankIdentifier = (String) getChild(node,"").getValue();
        if(hasChild(node,"BankName"))
            bankName = (String) getChild(node,"BankName").getValue();
    }

    @Override
    public Node toNode() {
        Node n = new Node("BankAccount");

        addValue(n, "IBAN", iban);
        if(holderName != null)
            addValue(n, "HolderName", holderName);
        if(bankIdentifier != null)
            addValue(n, "", bankIdentifier);
        if(bankName != null)
            addValue(n, "BankName", bankName);

        return n;
    }
}
