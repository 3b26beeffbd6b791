/*
 * Builds the outgoing Status/FeatureRequest element, which has the namespace declaration, group,
 * function and an optional sequence number, and nothing is parsed into it.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class FeatureRequest extends KeyedElementAdapter
{
	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;

	public FeatureRequest()
	{
		this.setFunctionGroup("Status");
		this.setFunction("FeatureRequest");
	}

	@Override
	public XmlElement toElement()
	{
		// With the defaults and no sequence number set, the result carries only the namespace,
		// FunctionGroup="Status" and Function="FeatureRequest".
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

	/**
	 * The key name is the function and the key value is the group, so calling either setter also
	 * changes the key.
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
}
