/*
 * Reads a response root that carries a function group, function, sequence number, result code,
 * timestamp and optional counters and print data, and can write the same shape back through
 * toElement. Nested children are handed to CounterList and PrintData, each built from its own
 * element. Any attribute or child missing from the input leaves its field null, and null fields
 * are skipped on output. So the attributes and children written back are those present when it was
 * parsed, plus the namespace declaration.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

public class CountersResponse2 extends KeyedElementAdapter {
    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    private Long resultCode = null;
    private DateTime timeStamp = null;
    private CounterList counters = null;
    private PrintData printData = null;
    public CountersResponse2(XmlElement e) {
        if (hasAttribute(e, "FunctionGroup")) {this.functionGroup = getAttribute(e, "FunctionGroup");}
        if (hasAttribute(e, "Function")) {this.function = getAttribute(e, "Function");}
        // A present but empty number becomes 0 instead of null, so SequenceNumber="" is written
        // back as "0", while an absent attribute stays null.
        if (hasAttribute(e, "SequenceNumber")) {this.sequenceNumber = !getAttribute(e, "SequenceNumber").isEmpty() ? Long.parseLong(getAttribute(e, "SequenceNumber")) : 0L;}
        if (hasAttribute(e, "ResultCode")) {this.resultCode = !getAttribute(e, "ResultCode").isEmpty() ? Long.parseLong(getAttribute(e, "ResultCode")) : 0L;}
        // The same pattern string is passed to format in toElement, so change both together.
        if (hasAttribute(e, "TimeStamp")) {this.timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getAttribute(e, "TimeStamp"));}
        if (hasChild(e, "talteza:Counters")) {this.counters = new CounterList(getChild(e, "talteza:Counters"));}
        if (hasChild(e, "talteza:PrintData")) {this.printData = new PrintData(getChild(e, "talteza:PrintData"));}
    }
    @Override
    public XmlElement toElement() {
        XmlElement result = new XmlElement("talteza:Response");
        // Declaring the prefix on the root lets the nested talteza: children resolve when this
        // element is serialized on its own.
        setAttribute(result, "xmlns:talteza", "http://www.worldline.com/");
        if (functionGroup != null) {setAttribute(result, "FunctionGroup", functionGroup);}
        if (function != null) {setAttribute(result, "Function", function);}
        if (sequenceNumber != null) {setAttribute(result, "SequenceNumber", sequenceNumber.toString());}
        if (resultCode != null) {setAttribute(result, "ResultCode", resultCode.toString());}
        if (timeStamp != null) {setAttribute(result, "TimeStamp", timeStamp.format("yyyyMMdd'T'HHmmssZ"));}
        if (counters != null) {addChild(result, "talteza:Counters", counters);}
        if (printData != null) {addChild(result, "talteza:PrintData", printData);}
        return result;
    }
    @Override
    public String getKeyName(){return function;}
    @Override
    public String getKeyValue(){return functionGroup;}
    @Override
    public Long getLongValue(){return sequenceNumber;}
    public CounterList getCounters() {
        return counters;
    }
    public PrintData getPrintData() {
        return printData;
    }
}
