/*
 * Builds the outgoing Admin/EjectCard request element, whose only variable content is the optional
 * sequence number, and nothing is parsed into it. The fields start from the constructor's
 * defaults, and toElement writes each one only if it is non-null.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class EjectCardRequest extends KeyedElementAdapter
{
	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;

	public EjectCardRequest()
	{
		this.setFunctionGroup("Admin");
		this.setFunction("EjectCard");
	}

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
	 * Exposes the sequence number as the long value; it stays null until setSequenceNumber is
	 * given a value.
	 */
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
}
