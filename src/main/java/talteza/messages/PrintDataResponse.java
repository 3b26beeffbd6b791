/*
 * Parses a received talteza:Response carrying header values and an optional talteza:PrintData
 * child, exposes function, function group and sequence number as its key, and rebuilds the same
 * element through toElement.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

public class PrintDataResponse extends KeyedElementAdapter {
	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;
	private Long resultCode = null;
	private DateTime timeStamp = null;
	private PrintData printData = null;

	public PrintDataResponse(XmlElement elem) {
		if(hasValue(elem,"FunctionGroup")) functionGroup = getValue(elem,"FunctionGroup");
		if(hasValue(elem,"Function")) function = getValue(elem,"Function");
		// Empty SequenceNumber or ResultCode text reads as 0, while an absent value stays null and
		// is omitted on output; non-numeric text makes Long.parseLong throw NumberFormatException.
		if(hasValue(elem,"SequenceNumber")) sequenceNumber = getValue(elem,"SequenceNumber").isEmpty() ? 0L : Long.parseLong(getValue(elem,"SequenceNumber"));
		if(hasValue(elem,"ResultCode")) resultCode = getValue(elem,"ResultCode").isEmpty() ? 0L : Long.parseLong(getValue(elem,"ResultCode"));
		// The same timestamp pattern is used here and in toElement, so a parsed value is written
		// back in the same layout.
		if(hasValue(elem,"TimeStamp")) timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ",getValue(elem,"TimeStamp"));
		if(hasElement(elem,"talteza:PrintData")) printData = new PrintData(getElement(elem,"talteza:PrintData"));
	}
	
	/**
	 * Each key part comes straight from the received element and is null when that value was
	 * absent.
	 */
	@Override
	public String getKeyName() {
		return function;
	}

	@Override
	public String getKeyValue() {
		return functionGroup;
	}

	@Override
	public Long getLongValue() {
		return sequenceNumber;
	}

	@Override
	public XmlElement toElement() {
		XmlElement elem = new XmlElement("talteza:Response");
		addValue(elem,"xmlns:talteza","http://www.worldline.com/");
		if(functionGroup!=null) addValue(elem,"FunctionGroup",functionGroup);
		if(function!=null) addValue(elem,"Function",function);
		if(sequenceNumber!=null) addValue(elem,"SequenceNumber",sequenceNumber.toString());
		if(resultCode!=null) addValue(elem,"ResultCode",resultCode.toString());
		if(timeStamp!=null) addValue(elem,"TimeStamp",timeStamp.format("yyyyMMdd'T'HHmmssZ"));
		if(printData!=null) addElement(elem,"talteza:PrintData",printData);
		return elem;
	}
	
	/**
	 * Returns null when the response had no talteza:PrintData element.
	 */
	public PrintData getPrintData() {
		return printData;
	}

}
