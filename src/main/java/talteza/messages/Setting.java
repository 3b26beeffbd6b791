/*
 * Maps a talteza:Setting element in both directions: its text is the value and its optional
 * SettingType attribute is the type.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

public class Setting extends ElementAdapter {
	/**
	 * Starts as an empty string, so a Setting built without an element writes an empty
	 * talteza:Setting.
	 */
	private String value = "";
	private String settingType = null;
	
	public Setting() {	
	}
	
	public Setting(XmlElement element) {
		this.value = element.getText();
		if (hasAttribute(element, "SettingType")) {
			this.settingType = getAttribute(element, "SettingType");
		}
	}

	@Override
	public XmlElement toElement() {
		XmlElement element = new XmlElement("talteza:Setting");
		element.setText(this.value);
		if (this.settingType != null) {
			this.setAttribute(element, "SettingType", this.settingType);
		}
		return element;
	}
	
	public String getSettingType() {
		return this.settingType;
	}
	
	public String getValue() {
		return this.value;
	}
}
