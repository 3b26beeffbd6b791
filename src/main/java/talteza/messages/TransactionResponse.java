/*
 * Converts a talteza:Response transaction reply into an object and back. The constructor takes
 * five attributes (function group, function, sequence number, result code and time stamp) and
 * seven optional children. AmountSaldo, TransactionInformation, PrintData, CardData and
 * CustomerData are built through their own adapters, while Disclaimer and Language are kept as
 * text. toElement writes the non-null fields in the same order under a root that declares the
 * talteza namespace. The key accessors return the function, function group and sequence number.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

public class TransactionResponse extends KeyedElementAdapter {

    public TransactionResponse(XmlElement el) {
        super();
        if (hasAttribute(el,"FunctionGroup")) {
            functionGroup = getAttribute(el,"FunctionGroup");
        }
        if (hasAttribute(el,"Function")) {
            function = getAttribute(el,"Function");
        }
        if (hasAttribute(el,"SequenceNumber")) {
            // An empty SequenceNumber becomes 0 and "12" gives 12. A value such as "12a" makes
            // Long.parseLong throw NumberFormatException, and the response is never constructed.
            sequenceNumber = getAttribute(el,"SequenceNumber").isEmpty() ? 0 : Long.parseLong(getAttribute(el,"SequenceNumber"));
        }
        if (hasAttribute(el,"ResultCode")) {
            // ResultCode uses the same rule. Leaving the attribute out keeps null, and toElement
            // then omits it rather than writing "0".
            resultCode = getAttribute(el,"ResultCode").isEmpty() ? 0 : Long.parseLong(getAttribute(el,"ResultCode"));
        }
        if (hasAttribute(el,"TimeStamp")) {
            // toElement uses this same pattern, so the time stamp is written back in the form it
            // was parsed from.
            timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getAttribute(el,"TimeStamp"));
        }
        if (hasChild(el, "talteza:AmountSaldo")) {
            this.amountSaldo = new AmountSaldo(getChild(el, "talteza:AmountSaldo"));
        }
        if (hasChild(el, "talteza:TransactionInformation")) {
            this.transactionInformation = new TransactionInformation(getChild(el, "talteza:TransactionInformation"));
        }
        if (hasChild(el, "talteza:Disclaimer")) {
            // Disclaimer and Language keep only their text content.
            this.disclaimer = getChild(el, "talteza:Disclaimer").getText();
        }
        if (hasChild(el, "talteza:PrintData")) {
            this.printData = new PrintData(getChild(el, "talteza:PrintData"));
        }
        if (hasChild(el, "talteza:CardData")) {
            this.cardData = new CardData(getChild(el, "talteza:CardData"));
        }
        if (hasChild(el, "talteza:CustomerData")) {
            this.customerData = new CustomerData(getChild(el, "talteza:CustomerData"));
        }
        if (hasChild(el, "talteza:Language")) {
            this.language = getChild(el, "talteza:Language").getText();
        }
    }

    @Override
    public XmlElement toElement() {
        // Other response types here use the same root name, so only the attributes and children
        // set this one apart.
        XmlElement res = new XmlElement("talteza:Response");
        setAttribute(res, "xmlns:talteza", "http://www.worldline.com/");
        if (functionGroup != null) {
            setAttribute(res, "FunctionGroup", functionGroup);
        }
        if (function != null) {
            setAttribute(res, "Function", function);
        }
        // Output is decimal, so a SequenceNumber that was read as empty is written as "0" rather
        // than as an empty attribute.
        if (sequenceNumber != null) {
            setAttribute(res, "SequenceNumber", sequenceNumber.toString());
        }
        if (resultCode != null) {
            setAttribute(res, "ResultCode", resultCode.toString());
        }
        if (timeStamp != null) {
            setAttribute(res, "TimeStamp", timeStamp.format("yyyyMMdd'T'HHmmssZ"));
        }
        // Children follow the constructor's reading order, each skipped while null, so the input
        // order is not preserved.
        if (amountSaldo != null) {
            addChild(res, "talteza:AmountSaldo", amountSaldo);
        }
        if (transactionInformation != null) {
            addChild(res, "talteza:TransactionInformation", transactionInformation);
        }
        if (disclaimer != null) {
            addTextChild(res, "talteza:Disclaimer", disclaimer);
        }
        if (printData != null) {
            addChild(res, "talteza:PrintData", printData);
        }
        if (cardData != null) {
            addChild(res, "talteza:CardData", cardData);
        }
        if (customerData != null) {
            addChild(res, "talteza:CustomerData", customerData);
        }
        if (language != null) {
            addTextChild(res, "talteza:Language", language);
        }
        return res;
    }

    @Override
    public String getKeyName() {
        return this.function;
    }

    @Override
    public String getKeyValue() {
        return this.functionGroup;
    }

    @Override
    public Long getLongValue() {
        // Returns null when the SequenceNumber attribute was absent, and 0 when it was present but
        // empty.
        return this.sequenceNumber;
    }

    public AmountSaldo getAmountSaldo() {
        return amountSaldo;
    }

    public CardData getCardData() {
        return cardData;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public PrintData getPrintData() {
        return printData;
    }

    public TransactionInformation getTransactionInformation() {
        return transactionInformation;
    }

    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    private Long resultCode = null;
    private DateTime timeStamp = null;
    private AmountSaldo amountSaldo = null;
    private TransactionInformation transactionInformation = null;
    private String disclaimer = null;
    private PrintData printData = null;
    private CardData cardData = null;
    private CustomerData customerData = null;
    private String language = null;
}
