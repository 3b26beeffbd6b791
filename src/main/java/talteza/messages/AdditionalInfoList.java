/*
 * Holds an ordered list of AdditionalInfoItem entries read from and written back to a
 * talteza:AdditionalInfoList element, one talteza:AdditionalInfoItem child per entry.
 */
package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

public class AdditionalInfoList extends ElementAdapter {
	private final List<AdditionalInfoItem> additionalInfoItems = new ArrayList<>();
	
	public AdditionalInfoList() {	
	}
	
	public AdditionalInfoList(XmlElement element) {
		// Children are added in document order, and an element with no matching children leaves
		// the list empty.
		for (XmlElement e : getChildren(element, "talteza:AdditionalInfoItem")) {
			this.additionalInfoItems.add(new AdditionalInfoItem(e));
		}
	}

	@Override
	public XmlElement toElement() {
		XmlElement element = new XmlElement("talteza:AdditionalInfoList");
		for (AdditionalInfoItem item : this.additionalInfoItems) {
			this.addChild(element, "talteza:AdditionalInfoItem", item);
		}
		return element;
	}

	public List<AdditionalInfoItem> getAdditionalInfoItems() {
		return this.additionalInfoItems;
	}
}
