/*
 * Keeps the optional brand string of a "paymentProduct5402SpecificOutput" node. It is read when
 * present and written back only when non-null.
 */
package payment.output;

import xml.Node;
import xml.NodeAdapter;

public class Product5402Output extends NodeAdapter{
	private String brand = null;
	
	public Product5402Output(Node node){
		if(hasChild(node, "brand")) this.brand = (String) getChild(node, "brand").getValue();
	}
	
	@Override
	public Node toNode() {
		Node node = new Node("paymentProduct5402SpecificOutput");
		if(this.brand != null) this.addValue(node, "brand", this.brand);
		return node;
	}
}
