/*
 * Maps one error entry between a Node tree and typed fields. The Node constructor copies each
 * child value by cast. toNode rebuilds a node named "errors" with the same child names and emits a
 * field only when it is non-null. The code field is read and written with no presence check, so it
 * is treated as required; the other five are optional.
 */
package payment.output;

import xml.Node;
import xml.NodeAdapter;

public class ApiError extends NodeAdapter{
	private String category = null;
	private String code = null;
	private Long httpStatusCode = null;
	private String id = null;
	private String message = null;
	private String propertyName = null;
	
	public ApiError(){}
	
	public ApiError(Node node){
		if(this.hasChild(node, "category")) this.category = (String) this.getChild(node, "category").getValue();
		this.code = (String) this.getChild(node, "code").getValue();
		// httpStatusCode is cast to Long, so the node must already hold a Long there; an Integer
		// or String value would fail the cast with ClassCastException.
		if(this.hasChild(node, "httpStatusCode")) this.httpStatusCode = (Long) this.getChild(node, "httpStatusCode").getValue();
		if(this.hasChild(node, "id")) this.id = (String) this.getChild(node, "id").getValue();
		if(this.hasChild(node, "message")) this.message = (String) this.getChild(node, "message").getValue();
		if(this.hasChild(node, "propertyName")) this.propertyName = (String) this.getChild(node, "propertyName").getValue();
	}

	@Override
	public Node toNode() {
		Node node = new Node("errors");
		if(this.category != null) this.addValue(node, "category", this.category);
		this.addValue(node, "code", this.code);
		if(this.httpStatusCode != null) this.addValue(node, "httpStatusCode", this.httpStatusCode);
		if(this.id != null) this.addValue(node, "id", this.id);
		if(this.message != null) this.addValue(node, "message", this.message);
		if(this.propertyName != null) this.addValue(node, "propertyName", this.propertyName);
		return node;
	}
	
	public String getCode(){
		return this.code;
	}
	
	public Long getHttpStatusCode(){
		return this.httpStatusCode;
	}
	
	public String getId(){
		return this.id;
	}
}
