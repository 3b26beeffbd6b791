/*
 * Holds the Setting entries parsed from the talteza:Setting children of a talteza:SettingsList
 * element, and writes them back in the same order.
 */
package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

public class SettingsList extends ElementAdapter {
	private final List<Setting> settings = new ArrayList<>();
	
	/**
	 * The only constructor needs an element; with no matching children the list stays empty.
	 */
	public SettingsList(XmlElement element) {
		for (XmlElement e : getChildren(element, "talteza:Setting")) {
			this.settings.add(new Setting(e));
		}
	}

	@Override
	public XmlElement toElement() {
		XmlElement element = new XmlElement("talteza:SettingsList");
		for (Setting setting : this.settings) {
			this.addChild(element, "talteza:Setting", setting);
		}
		return element;
	}

	public List<Setting> getSettings() {
		return this.settings;
	}
}
