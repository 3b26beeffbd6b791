/*
 * Reads a mobile top-up response from a talteza:Response element and writes it back. The
 * constructor takes the function pair, converts SequenceNumber and ResultCode to Long, and parses
 * TimeStamp with DateTime. It wraps an optional MobileTopupValueList child. toElement repeats each
 * non-null field under the same names.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Parsed from a talteza:Response element. It has no default constructor, so instances only come from
 * XML.
 */
public class MobileTopupResponse extends KeyedElementAdapter {

    private String functionGroup    = null;
    private String function         = null;
    private Long sequenceNumber = null;

    private Long resultCode = null;
    private DateTime timeStamp = null; // format yyyyMMdd'T'HHmmssZ
    /**
     * Null when the response has no talteza:MobileTopupValueList child. Callers of the getter must
     * check for that.
     */
    private MobileTopupValueList mobileTopupValueList = null;


    public MobileTopupResponse(final XmlElement e) {
        if (hasAttribute(e,"FunctionGroup")) { functionGroup = getAttribute(e,"FunctionGroup"); }
        if (hasAttribute(e,"Function")) { function = getAttribute(e,"Function"); }

        if (hasAttribute(e,"SequenceNumber")) {
            // Empty text gives 0L, and non-numeric text makes Long.parseLong throw, so a malformed
            // sequence number aborts parsing.
            sequenceNumber = (getAttribute(e,"SequenceNumber").isEmpty() ? 0L : Long.parseLong(getAttribute(e,"SequenceNumber")));
        }
        if (hasAttribute(e, "ResultCode")) {
            resultCode = (getAttribute(e, "ResultCode").isEmpty() ? 0L : Long.parseLong(getAttribute(e, "ResultCode")));
        }
        if (hasAttribute(e, "TimeStamp")) { timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getAttribute(e,"TimeStamp")); }

        if (hasChild(e, "talteza:MobileTopupValueList")) {
            mobileTopupValueList = new MobileTopupValueList(getChild(e, "talteza:MobileTopupValueList"));
        }
    }

    /**
     * The value list is the only child and follows all attributes. Unset fields are omitted, so a
     * parsed response writes back with the same attributes it had.
     */
    @Override
    public XmlElement toElement() {
        final XmlElement e = new XmlElement("talteza:Response");
        addAttribute(e, "xmlns:talteza", "http://www.worldline.com/");

        if (functionGroup != null) { addAttribute(e, "FunctionGroup", functionGroup); }
        if (function != null) { addAttribute(e, "Function", function); }

        if (sequenceNumber != null) { addAttribute(e, "SequenceNumber", sequenceNumber.toString()); }

        if (resultCode != null) { addAttribute(e, "ResultCode", resultCode.toString()); }
        if (timeStamp != null) { addAttribute(e, "TimeStamp", timeStamp.format("yyyyMMdd'T'HHmmssZ")); }

        if (mobileTopupValueList != null) { addChild(e, "talteza:MobileTopupValueList", mobileTopupValueList); }

        return e;
    }

    @Override
    public String getKeyName() { return function; }

    @Override
    public String getKeyValue() {
        return functionGroup;
    }

    @Override
    public Long getLongValue() { return sequenceNumber; }

    public MobileTopupValueList getMobileTopupValueList() { return mobileTopupValueList; }
}
