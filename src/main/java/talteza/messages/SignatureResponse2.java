/*
 * Reads a response that carries signature information and can serialize it back. The constructor
 * takes the header values present in the input, turning SequenceNumber and ResultCode into Longs
 * and TimeStamp into a DateTime, and wraps the signature child; toElement writes the header as
 * root attributes and the child beneath them. The key getters hand out the function, group and
 * sequence number.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Parsed form of a talteza:Response that carries talteza:SignatureInformation. Only the header fields
 * and that one child are read or written.
 */
public class SignatureResponse2 extends KeyedElementAdapter {

    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    private Long resultCode = null;
    private DateTime timeStamp = null;
    private SignatureResponse signatureInformation = null;

    /**
     * Each header field is set only if its child exists, so a value missing from the input stays
     * null and is later skipped by toElement.
     */
    public SignatureResponse2(XmlElement xml) {

        if (this.hasChild(xml, "FunctionGroup")) this.functionGroup = this.getChildText(xml, "FunctionGroup");
        if (this.hasChild(xml, "Function")) this.function = this.getChildText(xml, "Function");
        // Empty text counts as 0: a blank ResultCode yields 0, "3" yields 3, and text such as "3a"
        // makes Long.parseLong throw NumberFormatException, so no object is built.
        if (this.hasChild(xml, "SequenceNumber"))
            this.sequenceNumber = (this.getChildText(xml, "SequenceNumber").isEmpty()) ? 0 : Long.parseLong(this.getChildText(xml, "SequenceNumber"));
        if (this.hasChild(xml, "ResultCode"))
            this.resultCode = (this.getChildText(xml, "ResultCode").isEmpty()) ? 0 : Long.parseLong(this.getChildText(xml, "ResultCode"));
        // The pattern matches the one used when formatting in toElement, so input and output use
        // one time layout.
        if (this.hasChild(xml, "TimeStamp"))
            this.timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", this.getChildText(xml, "TimeStamp"));
        // The talteza:SignatureInformation child is parsed as a SignatureResponse and written back
        // under the same name.
        if (this.hasPrefixedChild(xml, "talteza:SignatureInformation"))
            this.signatureInformation = new SignatureResponse(this.getChildElement(xml, "talteza:SignatureInformation"));
    }

    @Override
    public XmlElement toElement() {

        XmlElement xml = new XmlElement("talteza:Response");

        // Declares the talteza prefix on the root so its prefixed name and children resolve when it
        // is serialized alone.
        this.setAttribute(xml, "xmlns:talteza", "http://www.vendor.example/");

        if (this.functionGroup != null) this.setAttribute(xml, "FunctionGroup", this.functionGroup);
        if (this.function != null) this.setAttribute(xml, "Function", this.function);
        if (this.sequenceNumber != null) this.setAttribute(xml, "SequenceNumber", this.sequenceNumber.toString());
        if (this.resultCode != null) this.setAttribute(xml, "ResultCode", this.resultCode.toString());
        if (this.timeStamp != null) this.setAttribute(xml, "TimeStamp", this.timeStamp.format("yyyyMMdd'T'HHmmssZ"));
        if (this.signatureInformation != null)
            this.addChildElement(xml, "talteza:SignatureInformation", this.signatureInformation);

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

    /**
     * Returns the parsed number, 0 for a blank SequenceNumber, or null if the input had no such
     * child.
     */
    @Override
    public Long getLongValue() {

        return this.sequenceNumber;
    }

    /**
     * Null when the input had no talteza:SignatureInformation child.
     */
    public SignatureResponse getSignatureInformation() {

        return this.signatureInformation;
    }
}
