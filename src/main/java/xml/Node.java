/*
 * A mutable tree node for JSON-shaped data. It has a name, which is null for array items, and
 * either a scalar value or children. The isObject flag tells an object from an array, and a new
 * node starts with isObject true.
 */
package xml;

import java.util.ArrayList;
import java.util.List;

public class Node {
	
	private String name = null;
	private Object value = null;
	private boolean isObject = true;

	/**
	 * getChildren returns this list itself, so callers add children through it.
	 */
	private final List<Node> children = new ArrayList<>();

	public Node(String name)
	{
		this.name = name;
	}

	public Node(String name, Object value)
	{
		this.name = name;
		this.value = value;
	}

	public List<Node> getChildren()
	{
		return children;
	}
	
	public String getName()
	{
		return name;
	}

	public Object getValue()
	{
		return value;
	}

	public boolean isObject()
	{
		return isObject;
	}

	public void setObject(boolean object)
	{
		this.isObject = object;
	}

	public void setName(String name)
	{
		this.name = name;
	}

    public void setValue(Object value)
    {
		this.value = value;
    }
}
