/*
 * Turns a Node tree back into JSON text by rebuilding maps, lists and raw values and passing the
 * result to json-simple.
 */
package xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonSerializer
{
  /**
   * A non-null value takes priority over any children. Object nodes need named children and array
   * nodes unnamed ones, or IllegalArgumentException is thrown. In an object, duplicate names keep
   * the last child, and HashMap gives the keys no fixed order.
   */
  protected Object toObject(Node node)
  {
	  if (node.getValue() != null)
	  {
	    return node.getValue();
	  }
	  else if (node.isObject())
	  {
		  Map<String, Object> children = new HashMap<String, Object>();
		  for (Node child: node.getChildren())
		  {
			  if (child.getName() == null)
			  {
				  throw new IllegalArgumentException();
			  }
			  children.put(child.getName(), toObject(child));
		  }
		  return children;
	  }
	  else
	  {
		  List<Object> children = new ArrayList<Object>();
		  for (Node child: node.getChildren())
		  {
			  if (child.getName() != null)
			  {
				  throw new IllegalArgumentException();
			  }
			  children.add(toObject(child));
		  }
		  return children;
	  }
  }

  public String serialize(Node root)
  {
	  return org.json.simple.JSONValue.toJSONString(toObject(root));
  }
}
