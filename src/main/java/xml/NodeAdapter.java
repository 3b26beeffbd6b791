/*
 * Base for classes that build a Node tree through toNode. Helpers add named values, add named or
 * unnamed subtrees from other adapters, and find children by name. Null data or a null adapter is
 * skipped, so optional fields are simply left out of the output.
 */
package xml;

import java.util.NoSuchElementException;

public abstract class NodeAdapter {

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
	
	protected void addNode(Node parent, String name, NodeAdapter adapter)
	{
		if (adapter == null)
		{
			return;
		}
		// Overrides whatever name toNode set, so the parent decides the key.
		Node child = adapter.toNode();
		child.setName(name);
	    parent.getChildren().add(child);
	}
	
	protected void addUnnamedNode(Node parent, NodeAdapter adapter)
	{
		if (adapter == null)
		{
			return;
		}
		Node child = adapter.toNode();
		// A null name marks the subtree as an array item, which JsonSerializer requires inside an
		// array node.
		child.setName(null);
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

	/** Other names the DTOs call addValue, addNode and addUnnamedNode by. */
	protected void putValue(Node parent, String name, Object data) { addValue(parent, name, data); }
	/**
	 * These forward unchanged, so the same null skipping and renaming apply.
	 */
	protected void putChild(Node parent, String name, NodeAdapter adapter) { addNode(parent, name, adapter); }
	protected void addChild(Node parent, String name, NodeAdapter adapter) { addNode(parent, name, adapter); }
	protected void putItem(Node parent, NodeAdapter adapter) { addUnnamedNode(parent, adapter); }
}
