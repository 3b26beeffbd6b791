/*
 * Holds an amount value and a currency code as strings and converts them to and from an Amount
 * node. Both children are read without a hasChild check, so the Node constructor needs both a
 * Value and a CurrencyCode child.
 */
package app.payment;

import xml.Node;
import xml.NodeValueAdapter;

public class Amount extends NodeValueAdapter{

    private String value = null;
    private String currencyCode = null;

    public Amount(){};

    public Amount(Node node){
        this.value = (String) getChild(node,"Value").getValue();
        this.currencyCode = (String) getChild(node,"CurrencyCode").getValue();
    }

    @Override
    public Node toNode() {
        Node n = new Node("Amount");

        // Unlike the optional fields in sibling classes, both values are passed to addValue with
        // no null check.
        addValue(n, "Value", value);
        addValue(n, "CurrencyCode", currencyCode);

        return n;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getValue() {
        return value;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
