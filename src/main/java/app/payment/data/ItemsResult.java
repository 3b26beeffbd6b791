/*
 * Holds a list of ItemDetails plus a loyalty auth result. Its copy constructor gives the copy its
 * own list and its own ItemDetails objects.
 */
package app.payment.data;

import java.util.ArrayList;
import java.util.List;

public class ItemsResult {

    public ItemsResult(ItemsResult itemsResult) {
        // Each element goes through ItemDetails' copy constructor, so the lists are separate but
        // the Amount objects inside them stay shared. A null element throws NullPointerException.
        for (ItemDetails itemsResult2 : itemsResult.items) {
            items.add(new ItemDetails(itemsResult2));
        }
        loyaltyAuthResult = itemsResult.loyaltyAuthResult;
    }

    public ItemsResult() {
    }

    /**
     * Returns the live list. With no setter, callers add items through this reference.
     */
    public List<ItemDetails> getItems() {
        return items;
    }
    public Long getLoyaltyAuthResult() {
        return loyaltyAuthResult;
    }

    public void setLoyaltyAuthResult(Long value) {
        loyaltyAuthResult = value;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("itemsResult='");
        sb.append(items);
        sb.append("' ");
        sb.append("loyaltyAuthResult='");
        sb.append(loyaltyAuthResult);
        sb.append("')");
        return sb.toString();
    }

    private List<ItemDetails> items = new ArrayList<ItemDetails>();
    private Long loyaltyAuthResult = null;
}
