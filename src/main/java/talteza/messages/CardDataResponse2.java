/*
 * Reads a response that carries card data and can serialize it again. The constructor takes each
 * header value only when that child exists, converts the numeric ones, and wraps talteza:CardData
 * in a CardData object; toElement writes back just the fields that were set. Function, group and
 * sequence number also serve as the key values.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Parsed talteza:Response carrying talteza:CardData. Header values come in by name and are written
 * back as attributes of the root.
 */
public class CardDataResponse2 extends KeyedElementAdapter {

    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    private Long resultCode = null;
    private DateTime timeStamp = null;
    private CardData cardData = null;

    public CardDataResponse2(XmlElement xml) {

        if (this.hasChild(xml, "FunctionGroup")) this.functionGroup = this.getChildText(xml, "FunctionGroup");
        if (this.hasChild(xml, "Function")) this.function = this.getChildText(xml, "Function");
        // Blank SequenceNumber or ResultCode text maps to 0, so "" gives 0 and "7" gives 7;
        // non-numeric text such as "x7" throws NumberFormatException out of the constructor.
        if (this.hasChild(xml, "SequenceNumber"))
            this.sequenceNumber = (this.getChildText(xml, "SequenceNumber").isEmpty()) ? 0 : Long.parseLong(this.getChildText(xml, "SequenceNumber"));
        if (this.hasChild(xml, "ResultCode"))
            this.resultCode = (this.getChildText(xml, "ResultCode").isEmpty()) ? 0 : Long.parseLong(this.getChildText(xml, "ResultCode"));
        // Parsed with the same pattern toElement formats with, keeping one time layout for input
        // and output.
        if (this.hasChild(xml, "TimeStamp"))
            this.timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", this.getChildText(xml, "TimeStamp"));
        // Without a CardData child, cardData stays null: getCardData returns null and toElement
        // adds no CardData element.
        if (this.hasPrefixedChild(xml, "talteza:CardData"))
            this.cardData = new CardData(this.getChildElement(xml, "talteza:CardData"));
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
        if (this.cardData != null) this.addChildElement(xml, "talteza:CardData", this.cardData);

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

    public CardData getCardData() {

        return this.cardData;
    }
}
