/*
 * Reads a transaction response root: the header attributes (function group, function, sequence
 * number, result code, timestamp) plus optional PrintData, Basket, Amount and
 * TransactionInformation children, each parsed by its own class from the matching element.
 * toElement writes the same attributes and children back, skipping every null, with the children
 * in the order print data, basket, amount, transaction information. Getters expose the four
 * children. The function group, function and sequence number are exposed only through the keyed
 * accessors.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

public class TransactionResponse7 extends KeyedElementAdapter {
    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    private Long resultCode = null;
    private DateTime timeStamp = null;
    private PrintData printData = null;
    private Basket basket = null;
    /**
     * A single Amount here, unlike the list that MobileTopupValue keeps.
     */
    private Amount amount = null;
    private TransactionInformation transactionInformation = null;
    public TransactionResponse7(XmlElement e) {
        if (hasAttribute(e, "FunctionGroup")) {this.functionGroup = getAttribute(e, "FunctionGroup");}
        if (hasAttribute(e, "Function")) {this.function = getAttribute(e, "Function");}
        if (hasAttribute(e, "SequenceNumber")) {this.sequenceNumber = !getAttribute(e, "SequenceNumber").isEmpty() ? Long.parseLong(getAttribute(e, "SequenceNumber")) : 0L;}
        // ResultCode is parsed like SequenceNumber: "0" gives 0L and "" also gives 0L, while an
        // absent attribute leaves null, so a null resultCode means the attribute was missing.
        if (hasAttribute(e, "ResultCode")) {this.resultCode = !getAttribute(e, "ResultCode").isEmpty() ? Long.parseLong(getAttribute(e, "ResultCode")) : 0L;}
        if (hasAttribute(e, "TimeStamp")) {this.timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getAttribute(e, "TimeStamp"));}
        if (hasChild(e, "talteza:PrintData")) {this.printData = new PrintData(getChild(e, "talteza:PrintData"));}
        if (hasChild(e, "talteza:Basket")) {this.basket = new Basket(getChild(e, "talteza:Basket"));}
        // Each nested field stays null when its child is missing, so every getter below can return
        // null.
        if (hasChild(e, "talteza:Amount")) {this.amount = new Amount(getChild(e, "talteza:Amount"));}
        if (hasChild(e, "talteza:TransactionInformation")) {this.transactionInformation = new TransactionInformation(getChild(e, "talteza:TransactionInformation"));}
    }
    @Override
    public XmlElement toElement() {
        XmlElement result = new XmlElement("talteza:Response");
        setAttribute(result, "xmlns:talteza", "http://www.worldline.com/");
        if (functionGroup != null) {setAttribute(result, "FunctionGroup", functionGroup);}
        if (function != null) {setAttribute(result, "Function", function);}
        if (sequenceNumber != null) {setAttribute(result, "SequenceNumber", sequenceNumber.toString());}
        if (resultCode != null) {setAttribute(result, "ResultCode", resultCode.toString());}
        if (timeStamp != null) {setAttribute(result, "TimeStamp", timeStamp.format("yyyyMMdd'T'HHmmssZ"));}
        // Children are written in the order of these lines.
        if (printData != null) {addChild(result, "talteza:PrintData", printData);}
        if (basket != null) {addChild(result, "talteza:Basket", basket);}
        if (amount != null) {addChild(result, "talteza:Amount", amount);}
        if (transactionInformation != null) {addChild(result, "talteza:TransactionInformation", transactionInformation);}
        return result;
    }
    @Override
    public String getKeyName(){return function;}
    @Override
    public String getKeyValue(){return functionGroup;}
    @Override
    public Long getLongValue(){return sequenceNumber;}
    /**
     * Returns the parsed object itself, so changes made to it are seen by a later toElement.
     */
    public Amount getAmount() {
        return amount;
    }
    public Basket getBasket() {
        return basket;
    }
    public PrintData getPrintData() {
        return printData;
    }
    public TransactionInformation getTransactionInformation() {
        return transactionInformation;
    }
}
