/*
 * Builds a talteza:Request element for the Admin/ChangeSettings call. The constructor presets the
 * function group and function, setters can replace them or add a sequence number, and toElement
 * writes only the values that are non-null.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class ChangeSettingsRequest extends KeyedElementAdapter {
	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;
	private SettingsList settingsList = null;

	public ChangeSettingsRequest() {
		this.setFunctionGroup("Admin");
		this.setFunction("ChangeSettings");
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
		if (this.settingsList != null) {
			this.addChild(element, "talteza:SettingsList", this.settingsList);
		}
		return element;
	}

	/**
	 * The key pair is the function (name) and the function group (value), so a fresh request keys
	 * as ChangeSettings / Admin; getLongValue adds the sequence number.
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
