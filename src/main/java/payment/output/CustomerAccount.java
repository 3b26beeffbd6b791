package payment.output;

import xml.Node;
import xml.NodeAdapter;

/**
 * The payer's wallet account in paymentProduct840SpecificOutput. Every field is optional and stays
 * null when its child is absent; toNode then leaves it out.
 */
public class CustomerAccount extends NodeAdapter {
	private static final String[] NAMES = {"accountId", "billingAgreementId", "companyName", "contactPhone",
			"countryCode", "customerAccountStatus", "customerAddressStatus", "firstName", "payerId", "surname"};

	private final String[] values = new String[NAMES.length];

	public CustomerAccount(Node node) {
		for (int i = 0; i < NAMES.length; i++)
			if (hasChild(node, NAMES[i])) values[i] = (String) getChild(node, NAMES[i]).getValue();
	}

	@Override
	public Node toNode() {
		Node node = new Node("customerAccount");
		for (int i = 0; i < NAMES.length; i++)
			addValue(node, NAMES[i], values[i]);
		return node;
	}
}
