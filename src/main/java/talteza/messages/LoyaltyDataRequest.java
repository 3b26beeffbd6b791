/*
 * Builds a talteza:Request element for the NonFinTransaction/LoyaltyData call. The constructor
 * presets the group and function, setters may change them or add a sequence number, and toElement
 * writes each field only when it is non-null.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class LoyaltyDataRequest extends KeyedElementAdapter {
	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;
	private LoyaltyData loyaltyData = null;
	private Boolean retainCardFlag = null;

	public LoyaltyDataRequest() {
		this.setFunctionGroup("NonFinTransaction");
		this.setFunction("LoyaltyData");
	}

	@Override
	public XmlElement toElement() {
		XmlElement element = new XmlElement("talteza:Request");
		// Declares the talteza prefix on the root before any prefixed child is added.
		this.setAttribute(element, "xmlns:talteza", "http://www.worldline.com/");
		if (this.functionGroup != null) {
			this.setAttribute(element, "FunctionGroup", this.functionGroup);
		}
		if (this.function != null) {
			this.setAttribute(element, "Function", this.function);
		}
		if (this.sequenceNumber != null) {
			this.setAttribute(element, "SequenceNumber", this.sequenceNumber.toString());
		}
		if (this.loyaltyData != null) {
			this.addChild(element, "talteza:LoyaltyData", this.loyaltyData);
		}
		if (this.retainCardFlag != null) {
			// The Boolean is sent as text, with true as "1" and false as "0"; a null flag leaves
			// out the talteza:RetainCardFlag child entirely.
			this.addTextChild(element, "talteza:RetainCardFlag", (this.retainCardFlag ? "1" : "0"));
		}
		return element;
	}

	/**
	 * A fresh request keys as LoyaltyData (name) / NonFinTransaction (value).
	 */
	@Override
	public String getKeyName() {
		return this.function;
	}

	@Override
	public String getKeyValue() {
		return this.functionGroup;
	}

	@Override
	public Long getLongValue() {
		return sequenceNumber;
	}

	public void setFunction(String function) {
		this.function = function;
	}
	
	public void setFunctionGroup(String functionGroup) {
		this.functionGroup = functionGroup;
	}
	
	public void setSequenceNumber(Long sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
}
