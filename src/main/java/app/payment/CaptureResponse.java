/*
 * Maps a capture response node to fields and back. The constructor reads ResponseHeader, CaptureId
 * and Status without presence checks, and reads Date and Invoice only when present. toNode
 * rebuilds a Response node with the children in that same order and leaves out any optional part
 * that stayed null.
 */
package app.payment;

import xml.DateTime;
import xml.Node;
import xml.ResponseAdapter;

public class CaptureResponse extends ResponseAdapter {
	
	private ResponseHeader responseHeader = null;
	
	private String captureId = null;
	
	private String status = null;
	
	private DateTime date = null;
	
	private Invoice invoice = null;
	
	public CaptureResponse(final Node node) {
		this.responseHeader = new ResponseHeader(getChild(node, "ResponseHeader"));
		this.captureId = (String) getChild(node, "CaptureId").getValue();
		this.status = (String) getChild(node, "Status").getValue();
		if (hasChild(node, "Date")) {
			// The timestamp pattern includes milliseconds and a zone offset (XXX writes Z for
			// UTC). toNode formats with the same pattern, so a parsed date is written back in the
			// same layout.
			this.date = new DateTime("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", (String) getChild(node, "Date").getValue());
		}
		if (hasChild(node, "Invoice")) {
			this.invoice = new Invoice(getChild(node, "Invoice"));
		}
	}

	@Override
	public Node toNode() {
		final Node node = new Node("Response");
		addChild(node, "ResponseHeader", responseHeader);
		addValue(node, "CaptureId", captureId);
		addValue(node, "Status", status);
		if (date != null) {
			addValue(node, "Date", date.format("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));
		}
		if (invoice != null) {
			addChild(node, "Invoice", invoice);
		}
		return node;
	}
	
	public String getStatus() {
		return status;
	}

}
