/*
 * Wraps a talteza:VasInformationList. Reading turns each matching child into a VasInformation and
 * appends it to one list. Writing emits the optional list type, then one child per list entry in
 * list order.
 */
package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Holds an optional list type and any number of talteza:VasInformation children, kept in document
 * order.
 */
public class VasInformationList
extends ElementAdapter
{
	public VasInformationList()
	{
	}

	public VasInformationList(XmlElement element)
	{
		if (hasValue(element,"VasInfoListType")) this.vasInfoListType = getValue(element,"VasInfoListType");
		// With no matching children the loop does nothing and the list stays empty.
		for (XmlElement vasInfo : getChildren(element, "talteza:VasInformation"))
			this.vasInformations.add(new VasInformation(vasInfo));
	}

	@Override
	public XmlElement toElement()
	{
		XmlElement element = new XmlElement("talteza:VasInformationList");
		if (this.vasInfoListType != null) addValue(element,"VasInfoListType",this.vasInfoListType);
		for (VasInformation merchantOption : vasInformations)
			addChild(element,"talteza:VasInformation",merchantOption);
		return element;
	}

	public String getVasInfoListType()
	{
		return vasInfoListType;
	}

	public List<VasInformation> getVasInformations()
	{
		// This returns the live list, so entries a caller adds or removes change what toElement
		// writes.
		return vasInformations;
	}

	private String vasInfoListType = null;
	/**
	 * The list is final and created at construction, so it is never null, even for the no-argument
	 * constructor.
	 */
	private final List<VasInformation> vasInformations = new ArrayList<>();
}
