/*
 * Request options holding one nullable PreAuth flag. toNode writes an Options element that stays
 * empty while the flag is unset.
 */
package app.payment;

import xml.Node;
import xml.NodeValueAdapter;

public class PaymentOptions extends NodeValueAdapter {
	
	private Boolean preAuth = null;
	
	public PaymentOptions() {
		
	}

	@Override
	public Node toNode() {
		final Node node = new Node("Options");
		if (preAuth != null) {
			addValue(node, "PreAuth", preAuth);
		}
		return node;
	}
	
	public void setPreAuth(final Boolean preAuth) {
		this.preAuth = preAuth;
	}

}
