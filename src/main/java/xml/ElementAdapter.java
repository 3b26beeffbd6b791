package xml;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public abstract class ElementAdapter {

	public abstract XmlElement toElement();
	
	/**
	 * text must not be null, because setText throws IllegalArgumentException.
	 */
	protected void addTextChild(XmlElement parent, String name, String text)
	{
		XmlElement child = new XmlElement(name);
	    child.setText(text);
	    parent.getChildren().add(child);
	}
	
	/**
	 * adapter must not be null, since there is no guard here. The element keeps the name its
	 * adapter gave it.
	 */
	protected void addElement(XmlElement parent, String name, ElementAdapter adapter)
	{
		parent.getChildren().add(adapter.toElement());
	}
	
	protected String getAttribute(XmlElement element, String name)
	{
	      // Returns null when the attribute is absent.
	      return element.getAttributes().get(name);
	}
	
	protected boolean hasAttribute(XmlElement element, String name)
	{
	      return element.getAttributes().containsKey(name);
	}

	/**
	 * Returns the first match in document order and throws NoSuchElementException when there is
	 * none.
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
	 * Keeps document order and returns an empty list when nothing matches.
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

	protected boolean hasChild(XmlElement element, String name)
	{
	    for (XmlElement child: element.getChildren())
	    {
	      if ( child.getName().equals(name))
	      {
	        return true;
	      }
	    }
	    return false;
	}
	
	protected void setAttribute(XmlElement element, String name, String value)
	{
	    element.getAttributes().put(name, value);
	}
}
