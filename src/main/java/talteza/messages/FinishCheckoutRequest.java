/*
 * Builds the outgoing talteza:Request that finishes a checkout. The constructor presets function
 * group "NonFinTransaction" and function "FinishCheckout". toElement writes function group,
 * function and an optional sequence number, skipping any that are null. The key accessors expose
 * these fields as key name, key value and long value.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class FinishCheckoutRequest
extends KeyedElementAdapter
{
	public FinishCheckoutRequest()
	{
		setFunctionGroup("NonFinTransaction");
		setFunction("FinishCheckout");
	}

	@Override
	public XmlElement toElement()
	{
		XmlElement element = new XmlElement("talteza:Request");
		// Declares the talteza prefix used by the root element name.
		addValue(element,"xmlns:talteza","http://www.worldline.com/");
		if (this.functionGroup != null) addValue(element,"FunctionGroup",this.functionGroup);
		if (this.function != null) addValue(element,"Function",this.function);
		// The sequence number starts as null and appears only after setSequenceNumber has been
		// called with a value.
		if (this.sequenceNumber != null) addValue(element,"SequenceNumber",this.sequenceNumber.toString());
		return element;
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

	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;

}
