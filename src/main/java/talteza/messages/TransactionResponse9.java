/*
 * Reads a transaction response and can write it back as a talteza:Response element. The
 * constructor copies the header values present in the input, converting the two numeric ones and
 * the time stamp, then wraps each optional body child (TransactionInformation, Amount,
 * AmountSaldo, CardData, PrintData) in its own type and keeps the disclaimer as plain text.
 * toElement writes the header as attributes and re-adds each body part that was found, and the
 * getters expose the parsed parts.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Parsed form of a talteza:Response carrying a transaction result. The XML constructor reads it, and
 * toElement writes it back under the same names.
 */
public class TransactionResponse9 extends KeyedElementAdapter {

    /**
     * Every field is null until the constructor finds its child, and toElement skips nulls, so
     * parts absent from the input stay absent in the output.
     */
    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    private Long resultCode = null;
    private DateTime timeStamp = null;
    private TransactionInformation transactionInformation = null;
    private Amount amount = null;
    private AmountSaldo amountSaldo = null;
    private String disclaimer = null;
    private CardData cardData = null;
    private PrintData printData = null;

    public TransactionResponse9(XmlElement xml) {

        if (this.hasChild(xml, "FunctionGroup")) this.functionGroup = this.getChildText(xml, "FunctionGroup");
        if (this.hasChild(xml, "Function")) this.function = this.getChildText(xml, "Function");
        // Blank SequenceNumber or ResultCode text becomes 0, e.g. "" gives 0 and "12" gives 12;
        // any other non-numeric text makes Long.parseLong throw NumberFormatException and the
        // response is not built.
        if (this.hasChild(xml, "SequenceNumber"))
            this.sequenceNumber = (this.getChildText(xml, "SequenceNumber").isEmpty()) ? 0 : Long.parseLong(this.getChildText(xml, "SequenceNumber"));
        if (this.hasChild(xml, "ResultCode"))
            this.resultCode = (this.getChildText(xml, "ResultCode").isEmpty()) ? 0 : Long.parseLong(this.getChildText(xml, "ResultCode"));
        // Parsed with the same pattern toElement formats with, so one time layout covers both
        // directions.
        if (this.hasChild(xml, "TimeStamp"))
            this.timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", this.getChildText(xml, "TimeStamp"));
        if (this.hasPrefixedChild(xml, "talteza:TransactionInformation"))
            this.transactionInformation = new TransactionInformation(this.getChildElement(xml, "talteza:TransactionInformation"));
        if (this.hasPrefixedChild(xml, "talteza:Amount"))
            this.amount = new Amount(this.getChildElement(xml, "talteza:Amount"));
        if (this.hasPrefixedChild(xml, "talteza:AmountSaldo"))
            this.amountSaldo = new AmountSaldo(this.getChildElement(xml, "talteza:AmountSaldo"));
        // The disclaimer is kept as the element's text only, and toElement rebuilds it with
        // addChildText rather than as a nested object.
        if (this.hasPrefixedChild(xml, "talteza:Disclaimer"))
            this.disclaimer = this.getChildElement(xml, "talteza:Disclaimer").getText();
        if (this.hasPrefixedChild(xml, "talteza:CardData")) this.cardData = new CardData(this.getChildElement(xml, "talteza:CardData"));
        if (this.hasPrefixedChild(xml, "talteza:PrintData"))
            this.printData = new PrintData(this.getChildElement(xml, "talteza:PrintData"));
    }

    @Override
    public XmlElement toElement() {

        XmlElement xml = new XmlElement("talteza:Response");

        this.setAttribute(xml, "xmlns:talteza", "http://www.vendor.example/");

        if (this.functionGroup != null) this.setAttribute(xml, "FunctionGroup", this.functionGroup);
        if (this.function != null) this.setAttribute(xml, "Function", this.function);
        if (this.sequenceNumber != null) this.setAttribute(xml, "SequenceNumber", this.sequenceNumber.toString());
        if (this.resultCode != null) this.setAttribute(xml, "ResultCode", this.resultCode.toString());
        if (this.timeStamp != null) this.setAttribute(xml, "TimeStamp", this.timeStamp.format("yyyyMMdd'T'HHmmssZ"));
        // Body children are added after all attributes, in the same order the constructor reads
        // them.
        if (this.transactionInformation != null)
            this.addChildElement(xml, "talteza:TransactionInformation", this.transactionInformation);
        if (this.amount != null) this.addChildElement(xml, "talteza:Amount", this.amount);
        if (this.amountSaldo != null) this.addChildElement(xml, "talteza:AmountSaldo", this.amountSaldo);
        if (this.disclaimer != null) this.addChildText(xml, "talteza:Disclaimer", this.disclaimer);
        if (this.cardData != null) this.addChildElement(xml, "talteza:CardData", this.cardData);
        if (this.printData != null) this.addChildElement(xml, "talteza:PrintData", this.printData);

        return xml;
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

        return this.sequenceNumber;
    }

    /**
     * Returns null when the response had no talteza:Amount child; the same holds for the other
     * getters and their children.
     */
    public Amount getAmount() {

        return this.amount;
    }

    public AmountSaldo getAmountSaldo() {

        return this.amountSaldo;
    }

    public CardData getCardData() {

        return this.cardData;
    }

    public PrintData getPrintData() {

        return this.printData;
    }

    public TransactionInformation getTransactionInformation() {

        return this.transactionInformation;
    }
}
