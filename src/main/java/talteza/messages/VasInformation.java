/*
 * Maps a VAS information element in both directions. The element's own text becomes the value, and
 * its optional VasInfoType child is kept as a separate field.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Holds the text of a talteza:VasInformation element plus an optional VasInfoType child.
 */
public class VasInformation extends ElementAdapter {
	
	// ========================================================================
	// Instance variables
	// ========================================================================
	
	private String value = "";
	/**
	 * Null unless parsing found a VasInfoType child, so toElement writes that child only when the
	 * input had it.
	 */
	private String vasInfoType = null;

	// ========================================================================
	// Constructors
	// ========================================================================
	
	public VasInformation() {
		super();
	}	
	
	// parse
	public VasInformation(XmlElement parent)
	{
		// Takes the element's own text as the value.
		value = parent.getText();
		
		if (hasChild(parent, "VasInfoType")) {
			vasInfoType = getChildText(parent, "VasInfoType");		
		}
		
	}
	
	// ========================================================================
	// Methods 
	// ========================================================================
	
	// create an XML element
	@Override
	public XmlElement toElement()
	{
		XmlElement parent = new XmlElement("talteza:VasInformation");
		// The value is always passed to setText, including the empty default that the no-arg
		// constructor leaves in place.
		parent.setText(value);
		
		if (vasInfoType != null) {
			addText(parent, "VasInfoType", vasInfoType);
		}
		
		return parent;
	}
	
	// get Value
	public String getValue() {
		return value;
	}
	
	// get VasInfoType
	public String getVasInfoType() {
		return vasInfoType;
	}	
	
}
