package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

public class ReceiptItems extends ElementAdapter {

	public ReceiptItems() {	}
	/**
	 * Reads the optional ReceiptType and wraps each talteza:ReceiptItem child. getItems returns this
	 * same list, so items a caller adds are written by toElement.
	 */
	public ReceiptItems(XmlElement root) {
		if(hasAttribute(root,"ReceiptType")) {
			receiptType = getAttribute(root,"ReceiptType");
		}
		for(XmlElement item : getElements(root,"talteza:ReceiptItem")) {
			items.add(new ReceiptItem(item));
		}
	}
	
	@Override
	public XmlElement toElement() {
		var root = new XmlElement("talteza:ReceiptItems");
		if(receiptType!=null) {
			setAttribute(root,"ReceiptType",receiptType);
		}
		for(ReceiptItem item : items) {
			addElement(root,"talteza:ReceiptItem",item);
		}
		return root;
	}
	public List<ReceiptItem> getItems() {
		return items;
	}
	public String getReceiptType() {
		return receiptType;
	}

	private String receiptType = null;
	private final List<ReceiptItem> items = new ArrayList<>();
}
