/*
 * Represents a talteza:ItemQuantity, whose own text is the numeric quantity and which carries an
 * optional quantity type and exponent. It can be built empty and filled through setters, or read
 * from an element. toElement writes the quantity as text plus whichever optional values are set.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

public class ItemQuantity
extends ElementAdapter
{
	public ItemQuantity()
	{
	}

	public ItemQuantity(XmlElement element)
	{
		// The element's own text is the quantity. Empty text gives 0 and "12" gives 12, while
		// non-numeric text throws NumberFormatException.
		this.value = element.getText().isEmpty() ? 0 : Long.parseLong(element.getText());
		if (hasValue(element,"ItemQuantityType")) this.itemQuantityType = getValue(element,"ItemQuantityType");
		if (hasValue(element,"Exponent")) this.exponent = getValue(element,"Exponent").isEmpty() ? 0 : Long.parseLong(getValue(element,"Exponent"));
	}

	@Override
	public XmlElement toElement()
	{
		XmlElement element = new XmlElement("talteza:ItemQuantity");
		// The value is written unconditionally, so it must not be null here. The 0L default covers
		// objects made with the no-argument constructor.
		element.setText(this.value.toString());
		if (this.itemQuantityType != null) addValue(element,"ItemQuantityType",this.itemQuantityType);
		if (this.exponent != null) addValue(element,"Exponent",this.exponent.toString());
		return element;
	}

	public Long getExponent()
	{
		return exponent;
	}

	public String getItemQuantityType()
	{
		return itemQuantityType;
	}

	public Long getValue()
	{
		return value;
	}

	public void setExponent(Long exponent)
	{
		this.exponent = exponent;
	}

	public void setItemQuantityType(String itemQuantityType)
	{
		this.itemQuantityType = itemQuantityType;
	}

	public void setValue(Long value)
	{
		this.value = value;
	}

	private Long value = 0L;
	private String itemQuantityType = null;
	private Long exponent = null;
}
