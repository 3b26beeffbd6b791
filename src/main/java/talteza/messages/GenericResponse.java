/*
 * Parses any response down to its header: function group, function, sequence number, result code,
 * time stamp and repeat count, each null when absent. toElement writes the non-null values back
 * under talteza:Response. The key methods let KeyedElementAdapter callers match the response by
 * function, group and sequence number. Other children of the source element are ignored.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Response that carries only the header values.
 */
public class GenericResponse extends KeyedElementAdapter {

	//-- Members --
	private String		functionGroup	= null;
	private String		function		= null;
	private Long		sequenceNumber	= null;
	private Long		resultCode		= null;
	private DateTime	timeStamp		= null;
	/**
	 * An empty Repeat element yields 0 while a missing one leaves null, and getRepeat returns
	 * either unchanged.
	 */
	private Long		repeat			= null;
	
	//-- Constructors --
	public GenericResponse(XmlElement element) {
		if (hasElement(element, "FunctionGroup"))
			functionGroup				= getElementText(element, "FunctionGroup");
		if (hasElement(element, "Function"))
			function 					= getElementText(element, "Function");
		if (hasElement(element, "SequenceNumber"))
			sequenceNumber				= !getElementText(element, "SequenceNumber").isEmpty() ? Long.parseLong(getElementText(element, "SequenceNumber")) : 0L;
		if (hasElement(element, "ResultCode"))
			resultCode					= !getElementText(element, "ResultCode").isEmpty() ? Long.parseLong(getElementText(element, "ResultCode")) : 0L;
		if (hasElement(element, "TimeStamp"))
			timeStamp					= new DateTime("yyyyMMdd'T'HHmmssZ", getElementText(element, "TimeStamp"));
		if (hasElement(element, "Repeat"))
			repeat				        = !getElementText(element, "Repeat").isEmpty() ? Long.parseLong(getElementText(element, "Repeat")) : 0L;
	}

	//-- Methods --
	@Override
    public XmlElement toElement() {
		XmlElement xml = new XmlElement("talteza:Response");
		// Header children are written without the talteza prefix, in the same order they are read.
		addText(xml, "xmlns:talteza", "http://www.worldline.com/");
		if (functionGroup != null)
			addText(xml, "FunctionGroup", 	functionGroup);
		if (function != null)
			addText(xml, "Function", 		function);
		if (sequenceNumber != null)
			addText(xml, "SequenceNumber", 	sequenceNumber.toString());
		if (resultCode != null)
			addText(xml, "ResultCode", 		resultCode.toString());
		if (timeStamp != null)
			addText(xml, "TimeStamp", 		timeStamp.format("yyyyMMdd'T'HHmmssZ"));
		if (repeat != null)
			addText(xml, "Repeat",	        repeat.toString());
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

	//-- Getters --
	public Long getRepeat() {
		return repeat;
	}

	/**
	 * Null when ResultCode was absent and 0 when it was present but empty, so callers cannot tell
	 * an empty element from a literal 0.
	 */
	public Long getResultCode() {
		return resultCode;
	}

}
