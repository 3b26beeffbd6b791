/*
 * Turns a financial response element into typed fields and can rebuild an element from them. The
 * constructor copies plain header fields as text or numbers and hands each talteza:-prefixed child
 * to its own class or reads its text; toElement writes the header first, then the parts in a fixed
 * order that need not match the input. The key methods report Function, FunctionGroup and
 * SequenceNumber, and the getters expose the parsed parts to callers.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Parsed form of an incoming financial talteza:Response. All parts are optional; absent ones stay
 * null and toElement leaves them out. Some parsed parts, such as AmountTip and CustomerData, have
 * no getter here but still round-trip through toElement.
 */
public class FinancialResponse extends KeyedElementAdapter {

    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    /**
     * Stays null when the response carries no ResultCode; an empty ResultCode is stored as 0, so
     * absent and empty differ only by null versus 0.
     */
    private Long resultCode = null;
    private DateTime timeStamp = null;
    private TransactionInformation transactionInformation = null;
    private Amount amount = null;
    private AmountDue amountDue = null;
    private AmountDcc amountDcc = null;
    private AmountSaldo amountSaldo = null;
    private AmountTip amountTip = null;
    private String dccDisclaimer = null;
    private String disclaimer = null;
    private CardData cardData = null;
    private PrintData printData = null;
    private CustomerData customerData = null;

    public FinancialResponse(XmlElement element) {
        if (hasElement(element, "FunctionGroup")) {
            functionGroup = getElementText(element, "FunctionGroup");
        }
        if (hasElement(element, "Function")) {
            function = getElementText(element, "Function");
        }
        if (hasElement(element, "SequenceNumber")) {
            // Empty SequenceNumber text yields 0; any other text goes through Long.parseLong, so
            // 42 is stored as 42 and non-numeric text throws NumberFormatException, ending the
            // construction.
            sequenceNumber = !getElementText(element, "SequenceNumber").isEmpty() ? Long.parseLong(getElementText(element, "SequenceNumber")) : 0;
        }
        if (hasElement(element, "ResultCode")) {
            resultCode = !getElementText(element, "ResultCode").isEmpty() ? Long.parseLong(getElementText(element, "ResultCode")) : 0;
        }
        if (hasElement(element, "TimeStamp")) {
            // The timestamp text is handed to DateTime with a pattern of eight date digits, a
            // literal T, six time digits and a zone offset; toElement formats with the same
            // pattern string, so both must change together.
            timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getElementText(element, "TimeStamp"));
        }
        // talteza:-prefixed parts are child elements parsed by their own classes; each is given only
        // its own child element.
        if (hasChildElement(element, "talteza:TransactionInformation")) {
            transactionInformation = new TransactionInformation(getChildElement(element, "talteza:TransactionInformation"));
        }
        if (hasChildElement(element, "talteza:Amount")) {
            // Amount, AmountDue, AmountDcc, AmountSaldo and AmountTip are each checked and parsed
            // independently, so any subset may be present.
            amount = new Amount(getChildElement(element, "talteza:Amount"));
        }
        if (hasChildElement(element, "talteza:AmountDue")) {
            amountDue = new AmountDue(getChildElement(element, "talteza:AmountDue"));
        }
        if (hasChildElement(element, "talteza:AmountDcc")) {
            amountDcc = new AmountDcc(getChildElement(element, "talteza:AmountDcc"));
        }
        if (hasChildElement(element, "talteza:AmountSaldo")) {
            amountSaldo = new AmountSaldo(getChildElement(element, "talteza:AmountSaldo"));
        }
        if (hasChildElement(element, "talteza:AmountTip")) {
            amountTip = new AmountTip(getChildElement(element, "talteza:AmountTip"));
        }
        if (hasChildElement(element, "talteza:DccDisclaimer")) {
            // Disclaimer parts are plain text, taken as the child element's text rather than
            // wrapped in a class.
            dccDisclaimer = getChildElement(element, "talteza:DccDisclaimer").getText();
        }
        if (hasChildElement(element, "talteza:Disclaimer")) {
            disclaimer = getChildElement(element, "talteza:Disclaimer").getText();
        }
        if (hasChildElement(element, "talteza:CardData")) {
            cardData = new CardData(getChildElement(element, "talteza:CardData"));
        }
        if (hasChildElement(element, "talteza:PrintData")) {
            printData = new PrintData(getChildElement(element, "talteza:PrintData"));
        }
        if (hasChildElement(element, "talteza:CustomerData")) {
            customerData = new CustomerData(getChildElement(element, "talteza:CustomerData"));
        }
    }

    @Override
    public XmlElement toElement() {
        XmlElement element = new XmlElement("talteza:Response");
        // Namespace field for the talteza prefix, always written.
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
            // Formats with the pattern used when parsing, keeping the written TimeStamp in the
            // layout that was read.
            addField(element, "TimeStamp", timeStamp.format("yyyyMMdd'T'HHmmssZ"));
        }
        // Child parts are written in this fixed order, TransactionInformation first and
        // CustomerData last; reordering these blocks changes the order of the output children.
        if (transactionInformation != null) {
            addElement(element, "talteza:TransactionInformation", transactionInformation);
        }
        if (amount != null) {
            addElement(element, "talteza:Amount", amount);
        }
        if (amountDue != null) {
            addElement(element, "talteza:AmountDue", amountDue);
        }
        if (amountDcc != null) {
            addElement(element, "talteza:AmountDcc", amountDcc);
        }
        if (amountSaldo != null) {
            addElement(element, "talteza:AmountSaldo", amountSaldo);
        }
        if (amountTip != null) {
            addElement(element, "talteza:AmountTip", amountTip);
        }
        if (dccDisclaimer != null) {
            // Disclaimers go back through addTextField under their prefixed names, matching how
            // the constructor read them as child element text.
            addTextField(element, "talteza:DccDisclaimer", dccDisclaimer);
        }
        if (disclaimer != null) {
            addTextField(element, "talteza:Disclaimer", disclaimer);
        }
        if (cardData != null) {
            addElement(element, "talteza:CardData", cardData);
        }
        if (printData != null) {
            addElement(element, "talteza:PrintData", printData);
        }
        if (customerData != null) {
            addElement(element, "talteza:CustomerData", customerData);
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
     * Getters return the stored part objects themselves; each is null when the response lacked
     * that part.
     */
    public Amount getAmount() {
        return amount;
    }

    public AmountDcc getAmountDcc() {
        return amountDcc;
    }

    public AmountDue getAmountDue() {
        return amountDue;
    }

    public AmountSaldo getAmountSaldo() {
        return amountSaldo;
    }

    public CardData getCardData() {
        return cardData;
    }

    public String getDccDisclaimer() {
        return dccDisclaimer;
    }

    public PrintData getPrintData() {
        return printData;
    }

    public TransactionInformation getTransactionInformation() {
        return transactionInformation;
    }
}
