/*
 * Holds a notification parsed from XML and can write it back. The constructor copies the
 * FunctionGroup and Function attributes, wraps each known child (TransactionInformation, Amount,
 * AmountDue, AmountSaldo, CardData, PrintData, CustomerData) in its adapter type, and keeps
 * Disclaimer as text. Each child is optional and stays null when absent. toElement adds children
 * back in a fixed order, not the input order.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Parsed form of a notification. It has no default constructor, so instances only come from XML.
 * toElement writes a talteza:Notification root carrying the talteza namespace declaration.
 */
public class Notification3 extends KeyedElementAdapter {
    private String functionGroup    = null;
    private String function         = null;

    /**
     * The nested adapter fields are filled only by the constructor, since no setters exist. Their
     * contents change only through the objects the getters return.
     */
    private TransactionInformation transactionInformation = null;
    private Amount amount = null;
    private AmountDue amountDue = null;
    private AmountSaldo amountSaldo = null;
    private String disclaimer = null;
    private CardData cardData = null;
    private PrintData printData = null;
    private CustomerData customerData = null;

    public Notification3(final XmlElement e) {

        // Unlike the responses, no SequenceNumber, ResultCode or TimeStamp attribute is read here,
        // so those are dropped on a round trip.
        if (hasAttribute(e, "FunctionGroup")) { functionGroup = getAttribute(e,"FunctionGroup"); }
        if (hasAttribute(e, "Function")) { function = getAttribute(e,"Function"); }

        if (hasChild(e, "talteza:TransactionInformation")) { transactionInformation = new TransactionInformation(getChild(e, "talteza:TransactionInformation")); }
        if (hasChild(e, "talteza:Amount")) { amount = new Amount(getChild(e, "talteza:Amount")); }
        if (hasChild(e, "talteza:AmountDue")) { amountDue = new AmountDue(getChild(e, "talteza:AmountDue")); }
        if (hasChild(e, "talteza:AmountSaldo")) { amountSaldo = new AmountSaldo(getChild(e, "talteza:AmountSaldo")); }

        // Disclaimer is a plain text element, not an ElementAdapter
        if (hasChild(e, "talteza:Disclaimer")) { disclaimer = getChild(e, "talteza:Disclaimer").getText(); }

        // CardData parses its whole subtree, so a malformed card attribute makes this constructor
        // throw.
        if (hasChild(e, "talteza:CardData")) { cardData = new CardData(getChild(e, "talteza:CardData")); }
        if (hasChild(e, "talteza:PrintData")) { printData = new PrintData(getChild(e, "talteza:PrintData")); }
        if (hasChild(e, "talteza:CustomerData")) { customerData = new CustomerData(getChild(e, "talteza:CustomerData")); }
    }

    /**
     * Attributes come first, then the children in the order TransactionInformation, Amount,
     * AmountDue, AmountSaldo, Disclaimer, CardData, PrintData, CustomerData. Any null field is
     * skipped.
     */
    @Override
    public XmlElement toElement() {
        final XmlElement e = new XmlElement("talteza:Notification");
        // The namespace declaration is added on every serialised root so that the talteza prefix
        // used by all children resolves.
        addAttribute(e, "xmlns:talteza", "http://www.worldline.com/");

        if (functionGroup != null) { addAttribute(e, "FunctionGroup", functionGroup); }
        if (function != null) { addAttribute(e, "Function", function); }

        if (transactionInformation != null) { addChild(e, "talteza:TransactionInformation", transactionInformation); }
        if (amount != null) { addChild(e, "talteza:Amount", amount); }
        if (amountDue != null) { addChild(e, "talteza:AmountDue", amountDue); }
        if (amountSaldo != null) { addChild(e, "talteza:AmountSaldo", amountSaldo); }
        if (disclaimer != null) { addTextChild(e, "talteza:Disclaimer", disclaimer); }
        if (cardData != null) { addChild(e, "talteza:CardData", cardData); }
        if (printData != null) { addChild(e, "talteza:PrintData", printData); }
        if (customerData != null) { addChild(e, "talteza:CustomerData", customerData); }

        return e;
    }

    /**
     * The function is the key name and the group the key value. The notification keeps no sequence
     * number of its own.
     */
    @Override
    public String getKeyName() { return function; }

    @Override
    public String getKeyValue() { return functionGroup; }

    public Amount getAmount() { return amount; }
    public AmountDue getAmountDue() { return amountDue; }
    public AmountSaldo getAmountSaldo() { return amountSaldo; }
    public CardData getCardData() { return cardData; }
    public PrintData getPrintData() { return printData; }
    public TransactionInformation getTransactionInformation() { return transactionInformation; }
}
