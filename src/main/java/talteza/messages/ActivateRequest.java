/*
 * Builds the outgoing talteza:Request element for the Admin/Activate call, and nothing is parsed
 * into it. The constructor presets the group and the function, and callers add the sequence number
 * and user id through setters. toElement then writes only the fields that are non-null.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class ActivateRequest extends KeyedElementAdapter
{
	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;
	private Long userId = null;

	public ActivateRequest()
	{
		this.setFunctionGroup("Admin");
		this.setFunction("Activate");
	}

	/**
	 * Each optional field becomes an attribute or a child only when it is non-null, so passing
	 * null to a setter removes that part from later output.
	 */
	@Override
	public XmlElement toElement()
	{
		XmlElement e = new XmlElement("talteza:Request");

		this.setAttribute(e, "xmlns:talteza", "http://www.worldline.com/");

		if(this.functionGroup != null)
			this.setAttribute(e, "FunctionGroup", this.functionGroup);

		if(this.function != null)
			this.setAttribute(e, "Function", this.function);

		if(this.sequenceNumber != null)
			this.setAttribute(e, "SequenceNumber", this.sequenceNumber.toString());

		// The user id goes out as child text named talteza:UsrId. When it is unset, the element is
		// omitted.
		if(this.userId != null)
			this.setChildText(e, "talteza:UsrId", this.userId.toString());

		return e;
	}

	/**
	 * The key name is the function and the key value is the function group, so a default instance
	 * gives "Activate" and "Admin".
	 */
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

	@Override
	public Long getLongValue()
	{
		return this.sequenceNumber;
	}

	public void setFunction(String function)
	{
		this.function = function;
	}

	public void setFunctionGroup(String functionGroup)
	{
		this.functionGroup = functionGroup;
	}

	public void setSequenceNumber(Long sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
	}

	public void setUserId(Long userId)
	{
		this.userId = userId;
	}
}
