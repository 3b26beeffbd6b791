/*
 * Reads an Alias node's Id and Lifetime children into fields, and writes them back out as a new
 * Alias node in toNode.
 */
package app.payment;

import xml.Node;
import xml.NodeValueAdapter;

public class Alias2 extends NodeValueAdapter{
	
	private String id= null;
	private Long lifetime = null;
	public Alias2(Node node) {
		id = (String)getChild(node,"Id").getValue();
		lifetime = ((Long)getChild(node,"Lifetime").getValue()).longValue();
	}
	
	@Override
	public Node toNode(){
		Node node = new Node("Alias");
		addValue(node,"Id", id);
		addValue(node,"Lifetime", lifetime);
		return node;
	}


}
