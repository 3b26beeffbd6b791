/*
 * Reads the device child, without a hasChild check, into a DeviceInfo and writes it back as the
 * only child of a customer node.
 */
package payment.output;

import xml.Node;
import xml.NodeAdapter;

public class Customer extends NodeAdapter {
	private DeviceInfo device = null;

	public Customer(Node customer) {
		device = new DeviceInfo(getChild(customer, "device"));
	}

	@Override
	public Node toNode() {
		Node node = new Node("customer");
		
		putChild(node, "device", device);
		
		return node;
	}

}
