/*
 * Holds one talteza:CustomerDataItem, a text value plus an optional CustomerDataType value, either
 * read from a received element or built through the no-argument constructor and setters before
 * toElement.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

public class CustomerDataItem extends ElementAdapter {
	/**
	 * Starts as an empty string, so a freshly built item writes empty text rather than null.
	 */
	private String value = "";
	private String customerDataType = null;

	public CustomerDataItem() {
	}
	
	public CustomerDataItem(XmlElement elem) {
		value = elem.getText();
		if(hasValue(elem,"CustomerDataType")) customerDataType = getValue(elem,"CustomerDataType");
	}
	
	@Override
	public XmlElement toElement() {
		XmlElement elem = new XmlElement("talteza:CustomerDataItem");
		elem.setText(value);
		if(customerDataType!=null) addValue(elem,"CustomerDataType",customerDataType);
		return elem;
	}
	
	public void setCustomerDataType(String customerDataType) {
		this.customerDataType = customerDataType;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
}
