/*
 * Parses an incoming talteza:Response that carries print output and can rebuild the element. The
 * constructor reads the FunctionGroup, Function, SequenceNumber, ResultCode, TimeStamp and Repeat
 * attributes, plus an optional talteza:PrintData child that is handed to PrintData. toElement
 * writes back each field that is non-null. Only the print data and the key values are exposed.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

public class PrintResponse2 extends KeyedElementAdapter
{
	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;
	private Long resultCode = null;
	private DateTime timeStamp = null;
	private Long repeat = null;
	private PrintData printData = null;

	public PrintResponse2(XmlElement e)
	{
		if(this.hasAttribute(e, "FunctionGroup"))
			this.functionGroup = this.getAttribute(e, "FunctionGroup");

		if(this.hasAttribute(e, "Function"))
			this.function = this.getAttribute(e, "Function");

		if(this.hasAttribute(e, "SequenceNumber"))
			this.sequenceNumber = (this.getAttribute(e, "SequenceNumber").isEmpty() ? 0L : Long.parseLong(this.getAttribute(e, "SequenceNumber")));

		if(this.hasAttribute(e, "ResultCode"))
			this.resultCode = (this.getAttribute(e, "ResultCode").isEmpty() ? 0L : Long.parseLong(this.getAttribute(e, "ResultCode")));

		// TimeStamp is parsed here and formatted in toElement with the same pattern string.
		if(this.hasAttribute(e, "TimeStamp"))
			this.timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", this.getAttribute(e, "TimeStamp"));

		// Repeat follows the numeric-attribute rule: an empty value gives 0, a missing attribute
		// leaves null, and non-numeric text makes Long.parseLong throw NumberFormatException.
		if(this.hasAttribute(e, "Repeat"))
			this.repeat = (this.getAttribute(e, "Repeat").isEmpty() ? 0L : Long.parseLong(this.getAttribute(e, "Repeat")));

		if(this.hasChildElement(e, "talteza:PrintData"))
			this.printData = new PrintData(this.getChildElement(e, "talteza:PrintData"));
	}

	@Override
	public XmlElement toElement()
	{
		XmlElement e = new XmlElement("talteza:Response");

		this.setAttribute(e, "xmlns:talteza", "http://www.worldline.com/");

		if(this.functionGroup != null)
			this.setAttribute(e, "FunctionGroup", this.functionGroup);

		if(this.function != null)
			this.setAttribute(e, "Function", this.function);

		if(this.sequenceNumber != null)
			this.setAttribute(e, "SequenceNumber", this.sequenceNumber.toString());

		if(this.resultCode != null)
			this.setAttribute(e, "ResultCode", this.resultCode.toString());

		if(this.timeStamp != null)
			this.setAttribute(e, "TimeStamp", this.timeStamp.format("yyyyMMdd'T'HHmmssZ"));

		// A Repeat that was read as empty is written back as "0", not as an empty attribute.
		if(this.repeat != null)
			this.setAttribute(e, "Repeat", this.repeat.toString());

		if(this.printData != null)
			this.setChildElement(e, "talteza:PrintData", this.printData);

		return e;
	}

	@Override
	public String getKeyName()
	{
		return this.function;
	}

	@Override
	public String getKeyValue()
	{
		return this.functionGroup;
	}

	/**
	 * The long value is the parsed sequence number, null when the attribute was absent.
	 */
	@Override
	public Long getLongValue()
	{
		return this.sequenceNumber;
	}

	/**
	 * Returns null when the response had no talteza:PrintData child.
	 */
	public PrintData getPrintData()
	{
		return this.printData;
	}
}
