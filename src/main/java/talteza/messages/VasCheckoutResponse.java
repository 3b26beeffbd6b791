/*
 * Parses a response header plus an optional nested VasCheckoutInformation. The header holds group,
 * function, sequence number, result code and timestamp. toElement rebuilds it as talteza:Response
 * with the namespace declaration written first. The nested part is the only field with a getter,
 * and the key accessors return function, group and sequence number.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Parsed talteza response to a VAS checkout. Every field stays null when its child is absent, and
 * toElement writes back only the present ones.
 */
public class VasCheckoutResponse extends KeyedElementAdapter {

    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    private Long resultCode = null;
    private DateTime timeStamp = null;
    private VasCheckoutInformation vasCheckoutInformation = null;

    public VasCheckoutResponse(XmlElement element) {
        if (hasValue(element, "FunctionGroup"))
            this.functionGroup = getChildText(element, "FunctionGroup");
        if (hasValue(element, "Function"))
            this.function = getChildText(element, "Function");
        // Empty text gives 0 and "8" gives 8; non-numeric text throws NumberFormatException and no
        // instance is created.
        if (hasValue(element, "SequenceNumber"))
            this.sequenceNumber = (!getChildText(element, "SequenceNumber").isEmpty()) ? Long.parseLong(getChildText(element, "SequenceNumber")) : 0;
        if (hasValue(element, "ResultCode"))
            this.resultCode = (!getChildText(element, "ResultCode").isEmpty()) ? Long.parseLong(getChildText(element, "ResultCode")) : 0;
        // Same pattern as toElement uses, so a parsed timestamp is written back in that format.
        if (hasValue(element, "TimeStamp"))
            this.timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getChildText(element, "TimeStamp"));
        // The nested part is found by its prefixed name with hasElement and parsed by
        // VasCheckoutInformation itself.
        if (hasElement(element, "talteza:VasCheckoutInformation"))
            this.vasCheckoutInformation = new VasCheckoutInformation(getChildElement(element, "talteza:VasCheckoutInformation"));
    }

    /**
     * Writes the header fields before the nested part, in the order the constructor reads them.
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
        if (this.vasCheckoutInformation != null)
            this.addElement(result, "talteza:VasCheckoutInformation", this.vasCheckoutInformation);
        return result;
    }

    /**
     * Key name is the function and key value the group, matching the other keyed messages.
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

    public VasCheckoutInformation getVasCheckoutInformation() {
        return this.vasCheckoutInformation;
    }

}
