/*
 * Base for classes that build a Node tree through toNode. It nests other NodeValueAdapters as
 * named subtrees and adds named or unnamed scalar leaves. Null data or a null adapter is skipped,
 * so absent values do not appear in the output.
 */
package xml;

import java.util.NoSuchElementException;

public abstract class NodeValueAdapter {

	public abstract Node toNode();
	
	protected void addValue(Node parent, String name, Object data)
	{
		if (data == null)
		{
			return;
		}
		Node child = new Node(name);
	    child.setValue(data);
	    parent.getChildren().add(child);
	}
	
	protected void addNode(Node parent, String name, NodeValueAdapter adapter)
	{
		if (adapter == null)
		{
			return;
		}
		Node child = adapter.toNode();
		child.setName(name);
	    parent.getChildren().add(child);
	}
	
	/**
	 * Adds a leaf with a null name, the form JsonSerializer expects inside an array. Null data is
	 * skipped, so an array built this way holds no nulls.
	 */
	protected void addUnnamedValue(Node parent, Object data)
	{
		if (data == null)
		{
			return;
		}
		Node child = new Node(null);
	    child.setValue(data);
	    parent.getChildren().add(child);
	}
	
	/**
	 * Returns the first child with that exact name, or throws NoSuchElementException.
	 */
	protected Node getChild(Node parent, String name)
	{
	    for (Node child: parent.getChildren())
	    {
	      if ( child.getName().equals(name))
	      {
	        return child;
	      }
	    }
	    throw new NoSuchElementException();
	}
	
	protected boolean hasChild(Node parent, String name)
	{
	    for (Node child: parent.getChildren())
	    {
	      if ( child.getName().equals(name))
	      {
	        return true;
	      }
	    }
	    return false;		
	}

	/** Other names the DTOs call addNode and addUnnamedValue by. */
	protected void addChild(Node parent, String name, NodeValueAdapter adapter) { addNode(parent, name, adapter); }
	/**
	 * These forward unchanged to addNode and addUnnamedValue.
	 */
	protected void addObject(Node parent, String name, NodeValueAdapter adapter) { addNode(parent, name, adapter); }
	protected void addListItem(Node parent, Object data) { addUnnamedValue(parent, data); }
}
