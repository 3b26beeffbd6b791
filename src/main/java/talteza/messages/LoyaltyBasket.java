/*
 * Parses a talteza:LoyaltyBasket into LoyaltyItem objects, one for each talteza:LoyaltyItem child
 * in the order read. toElement serializes them back as a LoyaltyBasket with the same children in
 * the same order.
 */
package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Holds the talteza:LoyaltyItem children. With none present the list is empty, never null.
 */
public class LoyaltyBasket extends ElementAdapter {

    public LoyaltyBasket(XmlElement el) {
        loyaltyItems = new ArrayList<LoyaltyItem>();
        for (XmlElement elx: getChildren(el,"talteza:LoyaltyItem")) {
            loyaltyItems.add(new LoyaltyItem(elx));
        }
    }

    @Override
    public XmlElement toElement() {
        XmlElement res = new XmlElement("talteza:LoyaltyBasket");
        for (LoyaltyItem loyaltyItem: loyaltyItems) {
            addChild(res, "talteza:LoyaltyItem", loyaltyItem);
        }
        return res;
    }

    /**
     * Hands out the backing list rather than a copy, so edits to it change what toElement writes.
     */
    public List<LoyaltyItem> getLoyaltyItems() { return this.loyaltyItems; }

    private final List<LoyaltyItem> loyaltyItems;
}
