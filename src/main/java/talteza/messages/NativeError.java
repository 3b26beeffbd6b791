/*
 * Reads an error's code, message and source from the attributes of a talteza:NativeError element
 * and can write them back as the same attributes. With no setters, its values come only from the
 * parsed element.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Error details read from talteza:NativeError attributes. Each field stays null when its attribute
 * is absent.
 */
public class NativeError extends ElementAdapter {

	public NativeError(XmlElement root) {
		if(hasAttribute(root,"ErrorCode")) {
			// An empty ErrorCode becomes 0 and cannot be told apart from a literal 0. Non-numeric
			// text throws NumberFormatException.
			errorCode = (getAttribute(root,"ErrorCode").isEmpty()) ? 0 : Long.parseLong(getAttribute(root,"ErrorCode")); 
		}
		if(hasAttribute(root,"ErrorMessage")) {
			errorMessage = getAttribute(root,"ErrorMessage");
		}
		if(hasAttribute(root,"ErrorSource")) {
			errorSource = getAttribute(root,"ErrorSource");
		}
	}
				
	@Override
	public XmlElement toElement() {
		
		var root = new XmlElement("talteza:NativeError");
		
		if(errorCode!=null) {
			setAttribute(root,"ErrorCode",errorCode.toString());
		}
		if(errorMessage!=null) {
			setAttribute(root,"ErrorMessage",errorMessage);
		}
		if(errorSource!=null) {
			setAttribute(root,"ErrorSource",errorSource);
		}
		return root;
	}
	public Long getErrorCode() {
		return errorCode;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public String getErrorSource() {
		return errorSource;
	}

	private Long errorCode = null;
	private String errorMessage = null;
	private String errorSource = null;
}
