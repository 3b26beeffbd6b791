/*
 * Wraps the single ipAddressCountryCode child of a device node. The child is read with no presence
 * check and written back unconditionally under a "device" node.
 */
package payment.output;

import xml.Node;
import xml.NodeAdapter;

public class DeviceInfo extends NodeAdapter{
	private String ipAddressCountryCode = null;
	
	public DeviceInfo(Node node){
		this.ipAddressCountryCode = (String) this.getChild(node, "ipAddressCountryCode").getValue();
	}
	
	@Override
	public Node toNode() {
		Node node = new Node("device");
		this.addValue(node, "ipAddressCountryCode", this.ipAddressCountryCode);
		return node;
	}
	
}
