/*
 * Wraps the talteza:LoyaltyDiscount children of a talteza:LoyaltyDiscountList element as one list,
 * parsed in document order and written back in list order.
 */
package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

public class LoyaltyDiscountList extends ElementAdapter {

  private final List<LoyaltyDiscount> items = new ArrayList<>();


  public LoyaltyDiscountList(XmlElement element) {
    // Children with any other name are skipped, so an element without LoyaltyDiscount children
    // yields an empty list.
    for (XmlElement child : getChildren(element, "talteza:LoyaltyDiscount")) items.add(new LoyaltyDiscount(child));
  }


  /** Creates a "LoyaltyDiscountList" element. */
  @Override
  public XmlElement toElement() {
    XmlElement element = new XmlElement("talteza:LoyaltyDiscountList");

    for (LoyaltyDiscount item : items) addChild(element, "talteza:LoyaltyDiscount", item);

    return element;
  }


  /** Returns the list of "LoyaltyDiscount" elements. Modifiable. */
  public List<LoyaltyDiscount> getItems() {
    return items;
  }

  /**
   * Returns the same list object as getItems, so a change made through either accessor is visible
   * through the other.
   */
  public List<LoyaltyDiscount> getLoyaltyDiscounts() {
    return getItems();
  }
}
