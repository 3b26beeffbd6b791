/*
 * Wraps the talteza:CustomerDataItem children of a talteza:CustomerData element as a modifiable
 * list, either parsed from an element or filled by callers through getItems, and serialises the
 * list in its current order.
 */
package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

public class CustomerData extends ElementAdapter {

  private final List<CustomerDataItem> items = new ArrayList<>();


  /**
   * Starts with an empty list. Because there is no add method, callers fill it through getItems.
   */
  public CustomerData() {
  }

  public CustomerData(XmlElement element) {
    for (XmlElement child : getChildren(element, "talteza:CustomerDataItem")) items.add(new CustomerDataItem(child));
  }


  /** Creates a "CustomerData" element. */
  @Override
  public XmlElement toElement() {
    XmlElement element = new XmlElement("talteza:CustomerData");

    // Children are written in list order, so reordering the returned list changes the output.
    for (CustomerDataItem item : items) addChild(element, "talteza:CustomerDataItem", item);

    return element;
  }


  /** Returns the list of "CustomerDataItem" elements. Modifiable. */
  public List<CustomerDataItem> getItems() {
    return items;
  }
}
