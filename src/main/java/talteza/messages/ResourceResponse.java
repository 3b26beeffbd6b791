/*
 * Reads a talteza:Response that carries resource information and can write it back. The
 * constructor fills the common header fields and one nested ResourceInformation, and only when
 * each is present. toElement writes the non-null ones in a fixed order. Function, function group
 * and sequence number serve as the key.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

public class ResourceResponse
extends KeyedElementAdapter
{
	public ResourceResponse(XmlElement element)
	{
		if (hasValue(element,"FunctionGroup")) functionGroup = getValue(element, "FunctionGroup");
		if (hasValue(element,"Function")) function = getValue(element, "Function");
		// Empty SequenceNumber text is stored as 0, so "" gives 0 and "3" gives 3. Non-numeric
		// text makes Long.parseLong throw NumberFormatException.
		if (hasValue(element,"SequenceNumber")) sequenceNumber = getValue(element,"SequenceNumber").isEmpty() ? 0 : Long.parseLong(getValue(element, "SequenceNumber"));
		// ResultCode follows the same empty-gives-zero parsing as the sequence number.
		if (hasValue(element,"ResultCode")) resultCode = getValue(element,"ResultCode").isEmpty() ? 0 : Long.parseLong(getValue(element, "ResultCode"));
		// The pattern matches the one toElement formats with, so the timestamp is written back in
		// the layout it was read in.
		if (hasValue(element,"TimeStamp")) timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getValue(element, "TimeStamp"));
		// The nested element is passed to ResourceInformation, which reads its own subtree. The
		// field stays null when the child is missing.
		if (hasChild(element,"talteza:ResourceInformation")) resourceInformation = new ResourceInformation(getChild(element, "talteza:ResourceInformation"));
	}

	@Override
	public XmlElement toElement()
	{
		XmlElement element = new XmlElement("talteza:Response");
		// Declares the talteza prefix used by the child element name below.
		addValue(element,"xmlns:talteza","http://www.worldline.com/");
		if (this.functionGroup != null) addValue(element,"FunctionGroup",this.functionGroup);
		if (this.function != null) addValue(element,"Function",this.function);
		if (this.sequenceNumber != null) addValue(element,"SequenceNumber",this.sequenceNumber.toString());
		if (this.resultCode != null) addValue(element,"ResultCode",this.resultCode.toString());
		if (this.timeStamp != null) addValue(element,"TimeStamp",this.timeStamp.format("yyyyMMdd'T'HHmmssZ"));
		if (this.resourceInformation != null) addChild(element,"talteza:ResourceInformation",resourceInformation);
		return element;
	}

	/**
	 * The key name is the function and the key value is the function group. getLongValue returns
	 * the sequence number or null.
	 */
	@Override
	public String getKeyName() { return this.function; }
	@Override
	public String getKeyValue() { return this.functionGroup; }
	@Override
	public Long getLongValue() { return this.sequenceNumber; }

	public ResourceInformation getResourceInformation() { return resourceInformation; }

	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;
	private Long resultCode = null;
	private DateTime timeStamp = null;
	private ResourceInformation resourceInformation = null;

}
