/*
 * Reads a transaction response element into typed header fields and part objects and can write
 * them back as a talteza:Response. The constructor handles plain header fields first, turning
 * numeric ones into Long values, then hands each talteza:-prefixed child to its own class or, for
 * the disclaimer, keeps its text. toElement writes the header in the same order and the parts in a
 * fixed order: Amount, AmountSaldo, Disclaimer, PrintData, TransactionInformation, CardData.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Parsed form of an incoming talteza:Response. Every part is optional; a missing part stays null and
 * toElement leaves it out again.
 */
public class TransactionResponse3 extends KeyedElementAdapter {

    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    private Long resultCode = null;
    private DateTime timeStamp = null;
    private Amount amount = null;
    private AmountSaldo amountSaldo = null;
    private String disclaimer = null;
    private PrintData printData = null;
    private TransactionInformation transactionInformation = null;
    private CardData cardData = null;

    public TransactionResponse3(XmlElement element) {
        if (hasElement(element, "FunctionGroup")) {
            functionGroup = getElementText(element, "FunctionGroup");
        }
        if (hasElement(element, "Function")) {
            function = getElementText(element, "Function");
        }
        if (hasElement(element, "SequenceNumber")) {
            // An empty SequenceNumber is stored as 0 and an absent one stays null; non-numeric
            // text makes Long.parseLong throw, so construction fails.
            sequenceNumber = !getElementText(element, "SequenceNumber").isEmpty() ? Long.parseLong(getElementText(element, "SequenceNumber")) : 0;
        }
        if (hasElement(element, "ResultCode")) {
            // ResultCode follows the same rule: text 0 and empty text both give 0, while a missing
            // field gives null.
            resultCode = !getElementText(element, "ResultCode").isEmpty() ? Long.parseLong(getElementText(element, "ResultCode")) : 0;
        }
        if (hasElement(element, "TimeStamp")) {
            // The pattern here must match the one in toElement, or a timestamp read here is
            // written back in another layout.
            timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getElementText(element, "TimeStamp"));
        }
        if (hasChildElement(element, "talteza:Amount")) {
            amount = new Amount(getChildElement(element, "talteza:Amount"));
        }
        if (hasChildElement(element, "talteza:AmountSaldo")) {
            amountSaldo = new AmountSaldo(getChildElement(element, "talteza:AmountSaldo"));
        }
        if (hasChildElement(element, "talteza:Disclaimer")) {
            // Only the disclaimer text is kept, not the element itself.
            disclaimer = getChildElement(element, "talteza:Disclaimer").getText();
        }
        if (hasChildElement(element, "talteza:PrintData")) {
            printData = new PrintData(getChildElement(element, "talteza:PrintData"));
        }
        if (hasChildElement(element, "talteza:TransactionInformation")) {
            transactionInformation = new TransactionInformation(getChildElement(element, "talteza:TransactionInformation"));
        }
        if (hasChildElement(element, "talteza:CardData")) {
            cardData = new CardData(getChildElement(element, "talteza:CardData"));
        }
    }

    @Override
    public XmlElement toElement() {
        XmlElement element = new XmlElement("talteza:Response");
        // The namespace field comes first and is written even if every other field is null.
        addField(element, "xmlns:talteza", "http://www.worldline.com/");
        if (functionGroup != null) {
            addField(element, "FunctionGroup", functionGroup);
        }
        if (function != null) {
            addField(element, "Function", function);
        }
        if (sequenceNumber != null) {
            addField(element, "SequenceNumber", sequenceNumber.toString());
        }
        if (resultCode != null) {
            addField(element, "ResultCode", resultCode.toString());
        }
        if (timeStamp != null) {
            // Formats the stored DateTime with the pattern used by the constructor.
            addField(element, "TimeStamp", timeStamp.format("yyyyMMdd'T'HHmmssZ"));
        }
        if (amount != null) {
            addElement(element, "talteza:Amount", amount);
        }
        if (amountSaldo != null) {
            addElement(element, "talteza:AmountSaldo", amountSaldo);
        }
        if (disclaimer != null) {
            addTextField(element, "talteza:Disclaimer", disclaimer);
        }
        if (printData != null) {
            addElement(element, "talteza:PrintData", printData);
        }
        if (transactionInformation != null) {
            addElement(element, "talteza:TransactionInformation", transactionInformation);
        }
        if (cardData != null) {
            addElement(element, "talteza:CardData", cardData);
        }
        return element;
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
        return sequenceNumber;
    }

    /**
     * Each getter returns the stored object itself, or null when that part was missing; there is
     * no getter for the disclaimer.
     */
    public Amount getAmount() {
        return amount;
    }

    public AmountSaldo getAmountSaldo() {
        return amountSaldo;
    }

    public CardData getCardData() {
        return cardData;
    }

    public PrintData getPrintData() {
        return printData;
    }

    public TransactionInformation getTransactionInformation() {
        return transactionInformation;
    }
}
