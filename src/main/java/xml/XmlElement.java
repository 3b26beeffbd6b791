/*
 * A mutable XML element with a non-null name and text that starts empty and cannot be set to null.
 * It also holds an ordered list of children and an attribute map. Both writers write an element
 * with no children and empty text as self-closing.
 */
package xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmlElement
{
  private String name;
  private String text = "";

  private final List<XmlElement> children = new ArrayList<XmlElement>();
  /**
   * A HashMap, so attributes are written in no fixed order.
   */
  private final Map<String, String> attributes = new HashMap<String, String>();

  /**
   * Goes through setName, so a null name throws at construction.
   */
  public XmlElement( String name )
  {
    setName(name);
  }

  public Map<String, String> getAttributes()
  {
    return attributes;
  }

  public List<XmlElement> getChildren()
  {
    return children;
  }

  public String getName()
  {
    return name;
  }

  public String getText()
  {
    return text;
  }

  public void setName( String name )
  {
    if (name == null)
    {
      throw new IllegalArgumentException( "name is null" );
    }
    this.name = name;
  }

  public void setText( String textContent )
  {
    if( textContent == null )
    {
      throw new IllegalArgumentException( "textContent is null" );
    }
    this.text = textContent;
  }
}
