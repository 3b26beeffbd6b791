/*
 * Wraps the repeated talteza:CurrencyItem children of a talteza:CurrencyList element as a list.
 * The constructor fills the list in document order, and toElement writes it back in list order.
 */
package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

public class CurrencyList extends ElementAdapter {

  private final List<CurrencyItem> items = new ArrayList<>();


  public CurrencyList(XmlElement element) {
    // Children with any other name are ignored. With no matching children the list stays empty,
    // and toElement emits an empty element.
    for (XmlElement child : getChildren(element, "talteza:CurrencyItem")) items.add(new CurrencyItem(child));
  }


  /** Creates a "CurrencyList" element. */
  @Override
  public XmlElement toElement() {
    XmlElement element = new XmlElement("talteza:CurrencyList");

    for (CurrencyItem item : items) addChild(element, "talteza:CurrencyItem", item);

    return element;
  }


  /** Returns the list of "CurrencyItem" elements. Modifiable. */
  public List<CurrencyItem> getItems() {
    return items;
  }
}
