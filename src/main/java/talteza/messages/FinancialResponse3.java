/*
 * Turns a financial response element into fields and can rebuild it. The constructor checks each
 * expected child, converts numbers and the timestamp itself, and passes nested children to their
 * own classes. toElement emits talteza:Response with the namespace declaration first, then every
 * non-null field in the order they were read. There are no setters, so all state comes from the
 * parsed element, and the key accessors return function, group and sequence number.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Parsed financial response. Scalars use plain names and nested parts use the talteza prefix. Any
 * child not listed here is dropped, and absent ones stay null.
 */
public class FinancialResponse3 extends KeyedElementAdapter {

    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    private Long resultCode = null;
    private DateTime timeStamp = null;
    private TransactionInformation transactionInformation = null;
    private Amount amount = null;
    private AmountDcc amountDcc = null;
    private AmountSaldo amountSaldo = null;
    private String dccDisclaimer = null;
    private String disclaimer = null;
    private CardData cardData = null;
    private PrintData printData = null;
    private CustomerData customerData = null;

    /**
     * Each child is checked on its own, so the order of these tests does not change the result; a
     * parse failure in any of them throws out of the constructor and no instance is created.
     */
    public FinancialResponse3(XmlElement element) {
        if (hasValue(element, "FunctionGroup"))
            this.functionGroup = getChildText(element, "FunctionGroup");
        if (hasValue(element, "Function"))
            this.function = getChildText(element, "Function");
        // An empty SequenceNumber becomes 0, "17" becomes 17, and non-numeric text throws
        // NumberFormatException.
        if (hasValue(element, "SequenceNumber"))
            this.sequenceNumber = (!getChildText(element, "SequenceNumber").isEmpty()) ? Long.parseLong(getChildText(element, "SequenceNumber")) : 0;
        // ResultCode uses the same conversion, so an empty code reads as 0 and cannot be told
        // apart from a literal "0".
        if (hasValue(element, "ResultCode"))
            this.resultCode = (!getChildText(element, "ResultCode").isEmpty()) ? Long.parseLong(getChildText(element, "ResultCode")) : 0;
        // Parsed with pattern yyyyMMdd'T'HHmmssZ, an eight-digit date, a literal T, six time
        // digits and a zone offset; toElement formats with the same pattern.
        if (hasValue(element, "TimeStamp"))
            this.timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getChildText(element, "TimeStamp"));
        if (this.hasElement(element, "talteza:TransactionInformation"))
            this.transactionInformation = new TransactionInformation(this.getChildElement(element, "talteza:TransactionInformation"));
        if (this.hasElement(element, "talteza:Amount"))
            this.amount = new Amount(this.getChildElement(element, "talteza:Amount"));
        if (this.hasElement(element, "talteza:AmountDcc"))
            this.amountDcc = new AmountDcc(this.getChildElement(element, "talteza:AmountDcc"));
        if (this.hasElement(element, "talteza:AmountSaldo"))
            this.amountSaldo = new AmountSaldo(this.getChildElement(element, "talteza:AmountSaldo"));
        // Both disclaimers are kept as the child's text rather than as objects, which is why
        // toElement writes them with addQualifiedValue instead of addElement.
        if (this.hasElement(element, "talteza:DccDisclaimer"))
            this.dccDisclaimer = this.getChildElement(element, "talteza:DccDisclaimer").getText();
        if (this.hasElement(element, "talteza:Disclaimer"))
            this.disclaimer = this.getChildElement(element, "talteza:Disclaimer").getText();
        if (this.hasElement(element, "talteza:CardData"))
            this.cardData = new CardData(this.getChildElement(element, "talteza:CardData"));
        if (this.hasElement(element, "talteza:PrintData"))
            this.printData = new PrintData(this.getChildElement(element, "talteza:PrintData"));
        if (this.hasElement(element, "talteza:CustomerData"))
            this.customerData = new CustomerData(this.getChildElement(element, "talteza:CustomerData"));
    }

    /**
     * Writes header scalars before nested parts, in the order the constructor reads them, so the
     * output order is fixed by this method and does not follow the order of the input children.
     */
    @Override
    public XmlElement toElement() {
        XmlElement result = new XmlElement("talteza:Response");
        this.addValue(result, "xmlns:talteza", "http://www.worldline.com/");
        if (this.functionGroup != null)
            this.addValue(result, "FunctionGroup", this.functionGroup);
        if (this.function != null)
            this.addValue(result, "Function", this.function);
        if (this.sequenceNumber != null)
            this.addValue(result, "SequenceNumber", this.sequenceNumber.toString());
        if (this.resultCode != null)
            this.addValue(result, "ResultCode", this.resultCode.toString());
        if (this.timeStamp != null)
            this.addValue(result, "TimeStamp", this.timeStamp.format("yyyyMMdd'T'HHmmssZ"));
        if (this.transactionInformation != null)
            this.addElement(result, "talteza:TransactionInformation", this.transactionInformation);
        if (this.amount != null)
            this.addElement(result, "talteza:Amount", this.amount);
        if (this.amountDcc != null)
            this.addElement(result, "talteza:AmountDcc", this.amountDcc);
        if (this.amountSaldo != null)
            this.addElement(result, "talteza:AmountSaldo", this.amountSaldo);
        if (this.dccDisclaimer != null)
            this.addQualifiedValue(result, "talteza:DccDisclaimer", this.dccDisclaimer);
        if (this.disclaimer != null)
            this.addQualifiedValue(result, "talteza:Disclaimer", this.disclaimer);
        if (this.cardData != null)
            this.addElement(result, "talteza:CardData", this.cardData);
        if (this.printData != null)
            this.addElement(result, "talteza:PrintData", this.printData);
        if (this.customerData != null)
            this.addElement(result, "talteza:CustomerData", this.customerData);
        return result;
    }

    /**
     * Key name is the function and key value the group; either is null when its child was missing.
     */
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
        return this.sequenceNumber;
    }

    public Amount getAmount() {
        return this.amount;
    }

    public AmountDcc getAmountDcc() {
        return this.amountDcc;
    }

    public AmountSaldo getAmountSaldo() {
        return this.amountSaldo;
    }

    public CardData getCardData() {
        return this.cardData;
    }

    public String getDccDisclaimer() {
        return this.dccDisclaimer;
    }

    public PrintData getPrintData() {
        return this.printData;
    }

    public TransactionInformation getTransactionInformation() {
        return this.transactionInformation;
    }

}
