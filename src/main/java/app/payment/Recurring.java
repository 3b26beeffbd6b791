/*
 * Request-side holder of one Initial flag, set through setInitial and written as the only child of
 * a Recurring element.
 */
package app.payment;

import xml.Node;
import xml.NodeValueAdapter;

public class Recurring extends NodeValueAdapter {
	
	private Boolean initial = null;
	
	public Recurring() {
		
	}

	@Override
	public Node toNode() {
		final Node node = new Node("Recurring");
		addValue(node, "Initial", initial);
		return node;
	}
	
	public void setInitial(final Boolean initial) {
		this.initial = initial;
	}

}
