/*
 * Reads a response that reports a brand list and can write it back out as XML. The constructor
 * copies each header value that is present and wraps the talteza:BrandList child in a BrandList;
 * toElement emits only the fields that were found. The key getters return the function, function
 * group and sequence number read from the input.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Parsed talteza:Response carrying a talteza:BrandList. Header fields are read by name and written
 * back as attributes.
 */
public class BrandListResponse extends KeyedElementAdapter {

    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    private Long resultCode = null;
    private DateTime timeStamp = null;
    private BrandList brandList = null;

    public BrandListResponse(XmlElement xml) {

        if (this.hasChild(xml, "FunctionGroup")) this.functionGroup = this.getChildText(xml, "FunctionGroup");
        if (this.hasChild(xml, "Function")) this.function = this.getChildText(xml, "Function");
        // An empty SequenceNumber becomes 0 rather than null, so a present but blank value still
        // serializes as "0"; text that is not a whole number makes Long.parseLong throw
        // NumberFormatException and aborts construction.
        if (this.hasChild(xml, "SequenceNumber"))
            this.sequenceNumber = (this.getChildText(xml, "SequenceNumber").isEmpty()) ? 0 : Long.parseLong(this.getChildText(xml, "SequenceNumber"));
        if (this.hasChild(xml, "ResultCode"))
            this.resultCode = (this.getChildText(xml, "ResultCode").isEmpty()) ? 0 : Long.parseLong(this.getChildText(xml, "ResultCode"));
        // The same pattern string is passed when formatting in toElement, so the time stamp is
        // read and written in one layout.
        if (this.hasChild(xml, "TimeStamp"))
            this.timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", this.getChildText(xml, "TimeStamp"));
        // An absent BrandList leaves brandList null, so getBrandList can return null and toElement
        // omits the child.
        if (this.hasPrefixedChild(xml, "talteza:BrandList"))
            this.brandList = new BrandList(this.getChildElement(xml, "talteza:BrandList"));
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
        if (this.brandList != null) this.addChildElement(xml, "talteza:BrandList", this.brandList);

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

    public BrandList getBrandList() {

        return this.brandList;
    }
}
