/*
 * Represents an error or message reply. The constructor requires ResponseHeader, Behavior,
 * ErrorName and ErrorMessage, then reads TransactionId, the ErrorDetail list and the three
 * Processor fields only when present. toNode writes a node named Message, not Response, with the
 * same children in the same order. The getters expose every field except the header.
 */
package app.payment;

import java.util.ArrayList;
import java.util.List;
import xml.Node;
import xml.ResponseAdapter;

public class MessageResponse extends ResponseAdapter {
	
	private ResponseHeader responseHeader = null;
	
	private String behavior = null;
	
	private String errorName = null;
	
	private String errorMessage = null;
	
	private String transactionId = null;
	
	/**
	 * Stays null when there is no ErrorDetail child. An ErrorDetail element with no items instead
	 * gives an empty list, so callers of getErrorDetail can tell the two cases apart.
	 */
	private List<String> errorDetail = null;
	
	private String processorName = null;
	
	private String processorResult = null;
	
	private String processorMessage = null;
	
	public MessageResponse(final Node node) {
		this.responseHeader = new ResponseHeader(getChild(node, "ResponseHeader"));
		this.behavior = (String) getChild(node, "Behavior").getValue();
		this.errorName = (String) getChild(node, "ErrorName").getValue();
		this.errorMessage = (String) getChild(node, "ErrorMessage").getValue();
		if (hasChild(node, "TransactionId")) {
			this.transactionId = (String) getChild(node, "TransactionId").getValue();
		}
		if (hasChild(node, "ErrorDetail")) {
			this.errorDetail = new ArrayList<String>();
			// Each child of ErrorDetail adds its value as one string, in child order. The item
			// element names are not checked.
			for (final Node errorDetailItem : getChild(node, "ErrorDetail").getChildren()) {
				this.errorDetail.add((String) errorDetailItem.getValue());
			}
		}
		if (hasChild(node, "ProcessorName")) {
			this.processorName = (String) getChild(node, "ProcessorName").getValue();
		}
		if (hasChild(node, "ProcessorResult")) {
			this.processorResult = (String) getChild(node, "ProcessorResult").getValue();
		}
		if (hasChild(node, "ProcessorMessage")) {
			this.processorMessage = (String) getChild(node, "ProcessorMessage").getValue();
		}
	}

	@Override
	public Node toNode() {
		final Node node = new Node("Message");
		addChild(node, "ResponseHeader", responseHeader);
		addValue(node, "Behavior", behavior);
		addValue(node, "ErrorName", errorName);
		addValue(node, "ErrorMessage", errorMessage);
		if (transactionId != null) {
			addValue(node, "TransactionId", transactionId);
		}
		if (errorDetail != null) {
			// The list is built by hand rather than through addChild. The ErrorDetail node is
			// flagged with setObject(false), filled through addListItem, and appended directly to
			// the children, so it lands right after TransactionId.
			final Node errorDetailNode = new Node("ErrorDetail");
			errorDetailNode.setObject(false);
			for (final String errorDetailItem : errorDetail) {
				addListItem(errorDetailNode, errorDetailItem);
			}
			node.getChildren().add(errorDetailNode);
		}
		if (processorName != null) {
			addValue(node, "ProcessorName", processorName);
		}
		if (processorResult != null) {
			addValue(node, "ProcessorResult", processorResult);
		}
		if (processorMessage != null) {
			addValue(node, "ProcessorMessage", processorMessage);
		}
		return node;
	}
	
	public String getBehavior() {
		return behavior;
	}
	
	/**
	 * Returns the internal list itself, so changes made through it appear in a later toNode.
	 */
	public List<String> getErrorDetail() {
		return errorDetail;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
	
	public String getErrorName() {
		return errorName;
	}
	
	public String getProcessorMessage() {
		return processorMessage;
	}
	
	public String getProcessorName() {
		return processorName;
	}
	
	public String getProcessorResult() {
		return processorResult;
	}
	
	public String getTransactionId() {
		return transactionId;
	}

}
