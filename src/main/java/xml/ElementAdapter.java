/*
 * Base for classes that turn themselves into an XmlElement tree through toElement and read values
 * back from one. The writing helpers add text children or attributes and nest other adapters. The
 * reading helpers find children by exact name and return their text or an attribute's value. The
 * one-line methods near the end only forward to these helpers, so they share the same routing,
 * null results and exceptions.
 */
package xml;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public abstract class ElementAdapter {

	public abstract XmlElement toElement();
	
	/**
	 * Appends a new child even when one with the same name exists, so repeated calls produce
	 * repeated elements.
	 */
	protected void addTextChild(XmlElement parent, String name, String text)
	{
		XmlElement child = new XmlElement(name);
	    child.setText(text);
	    parent.getChildren().add(child);
	}
	
	/**
	 * name is not used; the child keeps whatever name the adapter's toElement gives it.
	 */
	protected void addElement(XmlElement parent, String name, ElementAdapter adapter)
	{
		parent.getChildren().add(adapter.toElement());
	}
	
	/**
	 * Returns null when the attribute is absent, as Map.get does.
	 */
	protected String getAttribute(XmlElement element, String name)
	{
	      return element.getAttributes().get(name);
	}
	
	protected boolean hasAttribute(XmlElement element, String name)
	{
	      return element.getAttributes().containsKey(name);
	}

	/**
	 * Returns the first child whose name matches exactly, and throws NoSuchElementException when
	 * none does. Check with hasChild first for optional children.
	 */
	protected XmlElement getChild(XmlElement element, String name)
	{
	    for (XmlElement child: element.getChildren())
	    {
	      if ( child.getName().equals(name))
	      {
	        return child;
	      }
	    }
	    throw new NoSuchElementException();
	}
	
	/**
	 * Keeps document order and returns an empty list, not null, when nothing matches.
	 */
	protected List<XmlElement> getChildren(XmlElement element, String name)
	{
		List<XmlElement> qualifiedChildren = new ArrayList<XmlElement>();
	    for (XmlElement child: element.getChildren())
	    {
	      if (child.getName().equals(name))
	      {
	    	qualifiedChildren.add(child);
	      }
	    }
	    return qualifiedChildren;
	}

	/**
	 * A name without the talteza: prefix is looked up in the attribute map, never among the
	 * children.
	 */
	protected boolean hasChild(XmlElement element, String name)
	{
	    if (!isElementName(name)) return hasAttribute(element, name);
	    for (XmlElement child: element.getChildren())
	    {
	      if ( child.getName().equals(name))
	      {
	        return true;
	      }
	    }
	    return false;
	}
	
	/**
	 * Overwrites any earlier value under the same name.
	 */
	protected void setAttribute(XmlElement element, String name, String value)
	{
	    element.getAttributes().put(name, value);
	}
	/**
	 * The message classes call the helpers above under the names below. A name with the talteza:
	 * prefix is a child element, any other name (xmlns:talteza too) an attribute.
	 */
	private static boolean isElementName(String name) { return name.startsWith("talteza:"); }

	/**
	 * For example, addText(e, "talteza:id", "7") appends a child talteza:id with text 7, while
	 * addText(e, "id", "7") sets attribute id to 7. A repeated element name adds another child,
	 * but a repeated attribute name overwrites.
	 */
	protected void addText(XmlElement e, String name, String text)
	{
		if (isElementName(name)) addTextChild(e, name, text); else setAttribute(e, name, text);
	}
	protected void addValue(XmlElement e, String name, String text) { addText(e, name, text); }
	protected void addAttribute(XmlElement e, String name, String text) { addText(e, name, text); }
	protected void addTextElement(XmlElement e, String name, String text) { addText(e, name, text); }
	protected void addField(XmlElement e, String name, String text) { addText(e, name, text); }
	protected void setChildText(XmlElement e, String name, String text) { addText(e, name, text); }
	protected void addTaltezaText(XmlElement e, String name, String text) { addText(e, name, text); }
	protected void addChildText(XmlElement e, String name, String text) { addText(e, name, text); }
	protected void addTextField(XmlElement e, String name, String text) { addText(e, name, text); }
	protected void addQualifiedValue(XmlElement e, String name, String text) { addText(e, name, text); }

	/**
	 * These forward to addElement, so their name argument is ignored too.
	 */
	protected void addChild(XmlElement e, String name, ElementAdapter a) { addElement(e, name, a); }
	protected void setChildElement(XmlElement e, String name, ElementAdapter a) { addElement(e, name, a); }
	protected void addChildElement(XmlElement e, String name, ElementAdapter a) { addElement(e, name, a); }
	protected void addTaltezaElement(XmlElement e, String name, ElementAdapter a) { addElement(e, name, a); }

	/**
	 * All go through hasChild, so an unprefixed name checks attributes and a prefixed one checks
	 * children.
	 */
	protected boolean hasElement(XmlElement e, String name) { return hasChild(e, name); }
	protected boolean hasValue(XmlElement e, String name) { return hasChild(e, name); }
	protected boolean hasChildElement(XmlElement e, String name) { return hasChild(e, name); }
	protected boolean hasTaltezaElement(XmlElement e, String name) { return hasChild(e, name); }
	protected boolean hasPrefixedChild(XmlElement e, String name) { return hasChild(e, name); }

	/**
	 * An absent element name throws NoSuchElementException from getChild, while an absent
	 * attribute gives null.
	 */
	protected String getChildText(XmlElement e, String name)
	{
		return isElementName(name) ? getChild(e, name).getText() : getAttribute(e, name);
	}
	protected String getValue(XmlElement e, String name) { return getChildText(e, name); }
	protected String getElementText(XmlElement e, String name) { return getChildText(e, name); }

	/**
	 * These do not check the prefix: they search only the children and throw when none matches.
	 */
	protected XmlElement getElement(XmlElement e, String name) { return getChild(e, name); }
	protected XmlElement getChildElement(XmlElement e, String name) { return getChild(e, name); }
	protected XmlElement getTaltezaElement(XmlElement e, String name) { return getChild(e, name); }

	/**
	 * Return matching children in document order; attributes are never included.
	 */
	protected List<XmlElement> getChildElements(XmlElement e, String name) { return getChildren(e, name); }
	protected List<XmlElement> getElements(XmlElement e, String name) { return getChildren(e, name); }
	protected List<XmlElement> getTaltezaElements(XmlElement e, String name) { return getChildren(e, name); }
}
