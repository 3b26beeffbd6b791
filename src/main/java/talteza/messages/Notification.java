/*
 * Parses a notification message into function group, function and result code, each null when its
 * child is missing, and writes them back as talteza:Notification. It exposes the same pair under
 * two sets of names: key name and key value for KeyedElementAdapter, and type and severity.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class Notification extends KeyedElementAdapter {

	//-- Members --
	private String		functionGroup	= null;
	private String		function		= null;
	/**
	 * Empty ResultCode text becomes 0, and other non-numeric text makes construction throw.
	 */
	private Long		resultCode		= null;

	//-- Constructors --
	public Notification(XmlElement element) {
		if (hasElement(element, "FunctionGroup"))
			functionGroup				= getElementText(element, "FunctionGroup");
		if (hasElement(element, "Function"))
			function 					= getElementText(element, "Function");
		if (hasElement(element, "ResultCode"))
			resultCode				    = !getElementText(element, "ResultCode").isEmpty() ? Long.parseLong(getElementText(element, "ResultCode")) : 0L;
	}

	//-- Methods --
	@Override
    public XmlElement toElement() {
		XmlElement xml = new XmlElement("talteza:Notification");
		addText(xml, "xmlns:talteza", "http://www.worldline.com/");
		if (functionGroup != null)
			addText(xml, "FunctionGroup", functionGroup);
		if (function != null)
			addText(xml, "Function", function);
		if (resultCode != null)
			addText(xml, "ResultCode", resultCode.toString());
		return xml;
	}
	
	/**
	 * Unlike the response classes, this class reads no sequence number and does not override
	 * getLongValue.
	 */
	@Override
    public String getKeyName() {
		return this.function;
	}

	@Override
    public String getKeyValue() {
		return this.functionGroup;
	}

	public String getFunction() { return function; }

	public String getFunctionGroup() { return functionGroup; }

	/** The session state machine's names: the type is the group, the severity the function. */
	public String getType() { return functionGroup; }

	public String getSeverity() { return function; }
}
