/*
 * Parses a financial transaction response from a talteza:Response element and can write it back.
 * The constructor copies FunctionGroup and Function, converts SequenceNumber and ResultCode to
 * Long, and parses TimeStamp through DateTime. Children are wrapped in Amount, AmountSaldo,
 * PrintData, TransactionInformation and CardData adapters, while Disclaimer is kept as text.
 * toElement emits each non-null field again with the same names and timestamp pattern. The key
 * accessors expose the function, the group and the sequence number.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Parsed from a talteza:Response element. It has no default constructor, so instances only come from
 * XML.
 */
public class FinTransactionResponse4 extends KeyedElementAdapter {
    private String functionGroup    = null;
    private String function         = null;

    private Long sequenceNumber = null;

    /**
     * An empty ResultCode attribute yields 0L, so after parsing an empty value cannot be told
     * apart from "0".
     */
    private Long resultCode = null;
    private DateTime timeStamp = null; // format yyyyMMdd'T'HHmmssZ

    private Amount amount = null;
    private AmountSaldo amountSaldo = null;
    private String disclaimer = null;

    private PrintData printData = null;
    private TransactionInformation transactionInformation = null;
    private CardData cardData = null;

    public FinTransactionResponse4(final XmlElement e) {

        if (hasAttribute(e, "FunctionGroup")) { functionGroup = getAttribute(e,"FunctionGroup"); }
        if (hasAttribute(e, "Function")) { function = getAttribute(e,"Function"); }

        if (hasAttribute(e, "SequenceNumber")) {
            // A non-numeric SequenceNumber makes Long.parseLong throw NumberFormatException and
            // aborts the whole parse.
            sequenceNumber = getAttribute(e,"SequenceNumber").isEmpty() ? 0L : Long.parseLong(getAttribute(e,"SequenceNumber"));
        }
        if (hasAttribute(e, "ResultCode")) {
            resultCode = getAttribute(e, "ResultCode").isEmpty() ? 0L : Long.parseLong(getAttribute(e, "ResultCode"));
        }

        if (hasAttribute(e, "TimeStamp")) {
            // This pattern must match the one in toElement, or a parsed timestamp would be written
            // back in a different form.
            timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getAttribute(e,"TimeStamp"));
        }

        if (hasChild(e, "talteza:Amount")) { amount = new Amount(getChild(e, "talteza:Amount")); }
        if (hasChild(e, "talteza:AmountSaldo")) { amountSaldo = new AmountSaldo(getChild(e, "talteza:AmountSaldo")); }

        // Disclaimer is a plain text element, not an ElementAdapter
        if (hasChild(e, "talteza:Disclaimer")) { disclaimer = getChild(e, "talteza:Disclaimer").getText(); }

        if (hasChild(e, "talteza:PrintData")) { printData = new PrintData(getChild(e, "talteza:PrintData")); }

        if (hasChild(e, "talteza:TransactionInformation")) { transactionInformation = new TransactionInformation(getChild(e, "talteza:TransactionInformation")); }
        // CardData parses its child in full, so an error there, such as a bad number or hex
        // attribute, propagates out of this constructor.
        if (hasChild(e, "talteza:CardData")) { cardData = new CardData(getChild(e, "talteza:CardData")); }
    }

    /**
     * The output element follows the order of the calls here: attributes first, then the children
     * Amount, AmountSaldo, Disclaimer, PrintData, TransactionInformation and CardData. Absent
     * fields leave no trace.
     */
    @Override
    public XmlElement toElement() {
        final XmlElement e = new XmlElement("talteza:Response");
        addAttribute(e, "xmlns:talteza", "http://www.worldline.com/");

        if (functionGroup != null) { addAttribute(e, "FunctionGroup", functionGroup); }
        if (function != null) { addAttribute(e, "Function", function); }

        if (sequenceNumber != null) { addAttribute(e, "SequenceNumber", sequenceNumber.toString()); }

        if (resultCode != null) { addAttribute(e, "ResultCode", resultCode.toString()); }
        // Reuses the exact pattern from parsing, so the timestamp keeps its textual form across a
        // round trip.
        if (timeStamp != null) { addAttribute(e, "TimeStamp", timeStamp.format("yyyyMMdd'T'HHmmssZ")); }

        if (amount != null) { addChild(e,"talteza:Amount", amount); }
        if (amountSaldo != null) { addChild(e, "talteza:AmountSaldo", amountSaldo); }
        if (disclaimer != null) { addTextChild(e, "talteza:Disclaimer", disclaimer); }

        if (printData != null) { addChild(e, "talteza:PrintData", printData); }
        if (transactionInformation != null) { addChild(e, "talteza:TransactionInformation", transactionInformation); }
        if (cardData != null) { addChild(e, "talteza:CardData", cardData); }

        return e;
    }

    @Override
    public String getKeyName() {
        return function;
    }

    @Override
    public String getKeyValue() {
        return functionGroup;
    }

    @Override
    public Long getLongValue() {
        // The sequence number serves as the long value. It is null when the parsed element had no
        // SequenceNumber attribute.
        return sequenceNumber;
    }

    public Amount getAmount() { return amount; }
    public AmountSaldo getAmountSaldo() { return amountSaldo; }

    public CardData getCardData() { return cardData; }
    public PrintData getPrintData() { return printData; }

    public TransactionInformation getTransactionInformation() { return transactionInformation; }
}
