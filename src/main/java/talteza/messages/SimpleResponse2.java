/*
 * Reads a response that has only header attributes: FunctionGroup, Function, SequenceNumber,
 * ResultCode and TimeStamp. toElement writes them back onto a talteza:Response root. It has no
 * child elements.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

public class SimpleResponse2 extends KeyedElementAdapter {
    private String functionGroup = null;
    private String function = null;

    private Long sequenceNumber = null;

    private Long resultCode = null;

    // format yyyyMMdd'T'HHmmssZ
    private DateTime timeStamp = null;

    /**
     * Each attribute is optional. Empty numeric text becomes 0L, and any non-numeric text makes
     * Long.parseLong throw and aborts construction.
     */
    public SimpleResponse2(final XmlElement e) {
        if (hasAttribute(e,"FunctionGroup")) { functionGroup = getAttribute(e,"FunctionGroup"); }
        if (hasAttribute(e,"Function")) { function = getAttribute(e,"Function"); }

        if (hasAttribute(e,"SequenceNumber")) {
            sequenceNumber = (getAttribute(e,"SequenceNumber").isEmpty() ? 0L : Long.parseLong(getAttribute(e,"SequenceNumber")));
        }
        if (hasAttribute(e, "ResultCode")) {
            resultCode = (getAttribute(e, "ResultCode").isEmpty() ? 0L : Long.parseLong(getAttribute(e, "ResultCode")));
        }
        // The pattern must stay identical to the one in toElement so that the timestamp is written
        // back in its original form.
        if (hasAttribute(e, "TimeStamp")) { timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getAttribute(e,"TimeStamp")); }
    }

    @Override
    public XmlElement toElement() {
        final XmlElement e = new XmlElement("talteza:Response");
        addAttribute(e, "xmlns:talteza", "http://www.worldline.com/");

        if (functionGroup != null) { addAttribute(e, "FunctionGroup", functionGroup); }
        if (function != null) { addAttribute(e, "Function", function); }

        if (sequenceNumber != null) { addAttribute(e, "SequenceNumber", sequenceNumber.toString()); }

        if (resultCode != null) { addAttribute(e, "ResultCode", resultCode.toString()); }
        if (timeStamp != null) { addAttribute(e, "TimeStamp", timeStamp.format("yyyyMMdd'T'HHmmssZ")); }

        return e;
    }

    /**
     * The function gives the key name, the group the key value, and the sequence number the long
     * value, which is null when the attribute was absent.
     */
    @Override
    public String getKeyName() { return function; }

    @Override
    public String getKeyValue() {
        return functionGroup;
    }

    @Override
    public Long getLongValue() {
        return sequenceNumber;
    }
}
