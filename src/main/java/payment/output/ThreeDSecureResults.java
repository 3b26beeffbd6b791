/*
 * Carries the outcome of a 3-D Secure check as twelve string fields, read from a node and written
 * back as a threeDSecureResults node. Every field is handled the same way: read only when a child
 * of that name exists, cast to String, and written only when non-null. The class has no getters or
 * setters, so its values leave only through toNode.
 */
package payment.output;

import xml.Node;
import xml.NodeAdapter;

public class ThreeDSecureResults extends NodeAdapter {
	private String version = null;
	private String flow = null;
	private String cavv = null;
	private String eci = null;
	private String schemeEci = null;
	private String authenticationStatus = null;
	private String acsTransactionId = null;
	private String dsTransactionId = null;
	private String xid = null;
	private String challengeIndicator = null;
	private String liability = null;
	private String appliedExemption = null;

	/**
	 * CardPaymentMethodSpecificOutput builds this from its threeDSecureResults child. No value is
	 * converted or checked against a set of allowed values; each string is kept exactly as
	 * getValue returned it.
	 */
	public ThreeDSecureResults(Node threeDSecureResults) {
		// A child holding a non-String value makes its cast throw ClassCastException, which stops
		// the whole constructor.
		if (hasChild(threeDSecureResults, "version"))
			version = (String) getChild(threeDSecureResults, "version").getValue();
		if (hasChild(threeDSecureResults, "flow"))
			flow = (String) getChild(threeDSecureResults, "flow").getValue();
		if (hasChild(threeDSecureResults, "cavv"))
			cavv = (String) getChild(threeDSecureResults, "cavv").getValue();
		if (hasChild(threeDSecureResults, "eci"))
			eci = (String) getChild(threeDSecureResults, "eci").getValue();
		if (hasChild(threeDSecureResults, "schemeEci"))
			schemeEci = (String) getChild(threeDSecureResults, "schemeEci").getValue();
		if (hasChild(threeDSecureResults, "authenticationStatus"))
			authenticationStatus = (String) getChild(threeDSecureResults, "authenticationStatus").getValue();
		if (hasChild(threeDSecureResults, "acsTransactionId"))
			acsTransactionId = (String) getChild(threeDSecureResults, "acsTransactionId").getValue();
		if (hasChild(threeDSecureResults, "dsTransactionId"))
			dsTransactionId = (String) getChild(threeDSecureResults, "dsTransactionId").getValue();
		if (hasChild(threeDSecureResults, "xid"))
			xid = (String) getChild(threeDSecureResults, "xid").getValue();
		if (hasChild(threeDSecureResults, "challengeIndicator"))
			challengeIndicator = (String) getChild(threeDSecureResults, "challengeIndicator").getValue();
		if (hasChild(threeDSecureResults, "liability"))
			liability = (String) getChild(threeDSecureResults, "liability").getValue();
		if (hasChild(threeDSecureResults, "appliedExemption"))
			appliedExemption = (String) getChild(threeDSecureResults, "appliedExemption").getValue();
	}

	@Override
	public Node toNode() {
		// Keys are put in the same order the constructor reads them, so the output order is fixed
		// by this method and not by the input.
		Node node = new Node("threeDSecureResults");
		
		if (version != null)
			putValue(node, "version", version);
		if (flow != null)
			putValue(node, "flow", flow);
		if (cavv != null)
			putValue(node, "cavv", cavv);
		if (eci != null)
			putValue(node, "eci", eci);
		if (schemeEci != null)
			putValue(node, "schemeEci", schemeEci);
		if (authenticationStatus != null)
			putValue(node, "authenticationStatus", authenticationStatus);
		if (acsTransactionId != null)
			putValue(node, "acsTransactionId", acsTransactionId);
		if (dsTransactionId != null)
			putValue(node, "dsTransactionId", dsTransactionId);
		if (xid != null)
			putValue(node, "xid", xid);
		if (challengeIndicator != null)
			putValue(node, "challengeIndicator", challengeIndicator);
		if (liability != null)
			putValue(node, "liability", liability);
		// appliedExemption is the last key. A new field needs its own guarded read in the
		// constructor and its own null-checked put here, or it is lost when a node is read and
		// written back.
		if (appliedExemption != null)
			putValue(node, "appliedExemption", appliedExemption);
		
		return node;
	}

}
