/*
 * Reads a response whose body is an update status string and can write it back as a
 * talteza:Response element. The constructor takes each header value only when that child exists,
 * converting SequenceNumber and ResultCode to Longs and TimeStamp to a DateTime; toElement sets
 * them as root attributes and adds the status as a text child. The key getters return function,
 * group and sequence number.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Parsed talteza:Response whose payload is the plain text of talteza:UpdateStatus.
 */
public class UpdateStatusResponse extends KeyedElementAdapter {

    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    private Long resultCode = null;
    private DateTime timeStamp = null;
    private String updateStatus = null;

    public UpdateStatusResponse(XmlElement xml) {

        if (this.hasChild(xml, "FunctionGroup")) this.functionGroup = this.getChildText(xml, "FunctionGroup");
        if (this.hasChild(xml, "Function")) this.function = this.getChildText(xml, "Function");
        // A blank value maps to 0, so "" gives 0 and "5" gives 5; non-numeric text throws
        // NumberFormatException from Long.parseLong.
        if (this.hasChild(xml, "SequenceNumber"))
            this.sequenceNumber = (this.getChildText(xml, "SequenceNumber").isEmpty()) ? 0 : Long.parseLong(this.getChildText(xml, "SequenceNumber"));
        if (this.hasChild(xml, "ResultCode"))
            this.resultCode = (this.getChildText(xml, "ResultCode").isEmpty()) ? 0 : Long.parseLong(this.getChildText(xml, "ResultCode"));
        // Formatted again in toElement with this same pattern, so one time layout serves input and
        // output.
        if (this.hasChild(xml, "TimeStamp"))
            this.timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", this.getChildText(xml, "TimeStamp"));
        // Only the text returned by getText is stored; nothing else of that element is kept for
        // toElement.
        if (this.hasPrefixedChild(xml, "talteza:UpdateStatus"))
            this.updateStatus = this.getChildElement(xml, "talteza:UpdateStatus").getText();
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
        if (this.updateStatus != null) this.addChildText(xml, "talteza:UpdateStatus", this.updateStatus);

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
     * Null when the response had no talteza:UpdateStatus child.
     */
    public String getUpdateStatus() {

        return this.updateStatus;
    }
}
