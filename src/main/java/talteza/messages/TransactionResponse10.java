/*
 * Reads an incoming talteza:Response for a transaction, holding its print data and counters, and
 * can write it back. The constructor copies each attribute or child that is present and leaves the
 * rest null. toElement re-emits the non-null ones under the same names and timestamp pattern:
 * attributes first, then PrintData, then Counters. Function group, function and sequence number
 * are exposed through the keyed getters.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

public class TransactionResponse10 extends KeyedElementAdapter {
    private String functionGroup = null;
    private String function = null; 
    private Long sequenceNumber = null;
    private Long resultCode = null;
    private DateTime timeStamp = null;
    private PrintData printData = null;
    private CounterList counters = null;

    public TransactionResponse10(XmlElement elt) {
	if(hasAttribute(elt, "FunctionGroup"))
	    functionGroup = getAttribute(elt, "FunctionGroup");
	if(hasAttribute(elt, "Function"))
	    function = getAttribute(elt, "Function");
	if(hasAttribute(elt, "SequenceNumber"))
	    sequenceNumber = !getAttribute(elt, "SequenceNumber").isEmpty() ? Long.parseLong(getAttribute(elt, "SequenceNumber")) : 0L;
	// ResultCode="" becomes 0 rather than null, and "3" becomes 3; non-numeric text makes
	// Long.parseLong throw NumberFormatException and aborts construction.
	if(hasAttribute(elt, "ResultCode"))
	    resultCode = !getAttribute(elt, "ResultCode").isEmpty() ? Long.parseLong(getAttribute(elt, "ResultCode")) : 0L;
	if(hasAttribute(elt, "TimeStamp"))
	    timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getAttribute(elt, "TimeStamp"));
	if(hasChild(elt, "talteza:PrintData"))
	    printData = new PrintData(getChild(elt, "talteza:PrintData"));
	// Parsed into a CounterList from the talteza:Counters child; when that child is absent,
	// getCounters returns null.
	if(hasChild(elt, "talteza:Counters"))
	    counters = new CounterList(getChild(elt, "talteza:Counters"));
    }

    @Override
    public XmlElement toElement() {
	XmlElement root = new XmlElement("talteza:Response");

	setAttribute(root, "xmlns:talteza", "http://www.worldline.com/");
	if(functionGroup != null)
	    setAttribute(root, "FunctionGroup", functionGroup);
	if(function != null)
	    setAttribute(root, "Function", function);
	if(sequenceNumber != null)
	    setAttribute(root, "SequenceNumber", sequenceNumber.toString());
	if(resultCode != null)
	    setAttribute(root, "ResultCode", resultCode.toString());
	if(timeStamp != null)
	    setAttribute(root, "TimeStamp", timeStamp.format("yyyyMMdd'T'HHmmssZ"));
	if(printData != null)
	    addChild(root, "talteza:PrintData", printData);
        // Written after PrintData, so serialised output always puts these two children in this
        // order.
        if(counters != null)
            addChild(root, "talteza:Counters", counters);
	return root;
    }

    @Override
    public String getKeyValue() {
    	return functionGroup;
    }
    
    @Override
    public String getKeyName() {
    	return function;
    }
    
    @Override
    public Long getLongValue() {
    	return sequenceNumber;
    }

    public CounterList getCounters() { return counters; }
    public PrintData getPrintData() { return printData; }
}
