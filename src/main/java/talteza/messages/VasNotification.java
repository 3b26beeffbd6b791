/*
 * Parses a talteza:Notification element with optional FunctionGroup and Function attributes and an
 * optional VasCheckoutInformation child, and rebuilds the element from the non-null fields. Unlike
 * the request and response classes here, it carries no sequence number and does not override
 * getLongValue.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class VasNotification extends KeyedElementAdapter {
	private String functionGroup = null;
	private String function = null;
	private VasCheckoutInformation vasCheckoutInformation = null;
	
	public VasNotification(XmlElement element) {
		if (hasAttribute(element, "FunctionGroup")) {
			this.functionGroup = getAttribute(element, "FunctionGroup");
		}
		if (hasAttribute(element, "Function")) {
			this.function = getAttribute(element, "Function");
		}
		// A missing talteza:VasCheckoutInformation child leaves the field null, so
		// getVasCheckoutInformation returns null and toElement writes no such child.
		if (hasChild(element, "talteza:VasCheckoutInformation")) {
			this.vasCheckoutInformation = new VasCheckoutInformation(getChild(element, "talteza:VasCheckoutInformation"));
		}
	}
	
	@Override
	public XmlElement toElement() {
		XmlElement element = new XmlElement("talteza:Notification");
		// Declares the talteza prefix on the root so the prefixed child names resolve.
		this.setAttribute(element, "xmlns:talteza", "http://www.worldline.com/");
		if (this.functionGroup != null) {
			this.setAttribute(element, "FunctionGroup", this.functionGroup);
		}
		if (this.function != null) {
			this.setAttribute(element, "Function", this.function);
		}
		if (this.vasCheckoutInformation != null) {
			this.addChild(element, "talteza:VasCheckoutInformation", this.vasCheckoutInformation);
		}
		return element;
	}

	/**
	 * Keys on the function (name) and the function group (value).
	 */
	@Override
	public String getKeyName() {
		return this.function;
	}

	@Override
	public String getKeyValue() {
		return this.functionGroup;
	}

	public VasCheckoutInformation getVasCheckoutInformation() {
		return vasCheckoutInformation;
	}
}
