/*
 * Immutable pairing of a receipt type with its receipt items.
 */
package app.payment.data;

import app.domain.TransactionType2;
import java.util.Collections;
import java.util.List;

public class ReceiptData {
    private final TransactionType2 receiptType;
    private final List<ReceiptItem> receiptItems;

    public ReceiptData(TransactionType2 receiptType, List<ReceiptItem> receiptItems) {
        this.receiptType = receiptType;
        // unmodifiableList wraps the caller's list without copying it, so later changes to that
        // list still show through; a null list throws NullPointerException.
        this.receiptItems = Collections.unmodifiableList(receiptItems);
    }

    public List<ReceiptItem> getReceiptItems() {
        return receiptItems;
    }

    public TransactionType2 getReceiptType() {
        return receiptType;
    }

    @Override
    public String toString() {
        return getClass().getCanonicalName() + "(receiptType=" + receiptType + " receiptItem=" + receiptItems + ")";
    }
}
