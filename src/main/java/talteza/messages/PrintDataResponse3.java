/*
 * Reads a response root with a function group, function, sequence number, result code, timestamp
 * and an optional PrintData child, and writes the same shape back through toElement. Only the
 * print data has a getter of its own. The function group, function and sequence number are
 * reachable through the keyed accessors, while the result code and timestamp are reachable only
 * through the element that toElement writes.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

public class PrintDataResponse3 extends KeyedElementAdapter {
    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    private Long resultCode = null;
    private DateTime timeStamp = null;
    private PrintData printData = null;
    public PrintDataResponse3(XmlElement e) {
        if (hasAttribute(e, "FunctionGroup")) {this.functionGroup = getAttribute(e, "FunctionGroup");}
        if (hasAttribute(e, "Function")) {this.function = getAttribute(e, "Function");}
        // SequenceNumber "7" parses to 7L and "" to 0L, while non-numeric text makes this
        // constructor throw NumberFormatException.
        if (hasAttribute(e, "SequenceNumber")) {this.sequenceNumber = !getAttribute(e, "SequenceNumber").isEmpty() ? Long.parseLong(getAttribute(e, "SequenceNumber")) : 0L;}
        if (hasAttribute(e, "ResultCode")) {this.resultCode = !getAttribute(e, "ResultCode").isEmpty() ? Long.parseLong(getAttribute(e, "ResultCode")) : 0L;}
        if (hasAttribute(e, "TimeStamp")) {this.timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getAttribute(e, "TimeStamp"));}
        // The field stays null when there is no PrintData child, so callers of getPrintData must
        // handle null.
        if (hasChild(e, "talteza:PrintData")) {this.printData = new PrintData(getChild(e, "talteza:PrintData"));}
    }
    @Override
    public XmlElement toElement() {
        XmlElement result = new XmlElement("talteza:Response");
        setAttribute(result, "xmlns:talteza", "http://www.worldline.com/");
        if (functionGroup != null) {setAttribute(result, "FunctionGroup", functionGroup);}
        if (function != null) {setAttribute(result, "Function", function);}
        if (sequenceNumber != null) {setAttribute(result, "SequenceNumber", sequenceNumber.toString());}
        if (resultCode != null) {setAttribute(result, "ResultCode", resultCode.toString());}
        // This uses the same pattern as the constructor, so keep the two strings identical.
        if (timeStamp != null) {setAttribute(result, "TimeStamp", timeStamp.format("yyyyMMdd'T'HHmmssZ"));}
        if (printData != null) {addChild(result, "talteza:PrintData", printData);}
        return result;
    }
    @Override
    public String getKeyName(){return function;}
    @Override
    public String getKeyValue(){return functionGroup;}
    @Override
    public Long getLongValue(){return sequenceNumber;}
    public PrintData getPrintData() {
        return printData;
    }
}
