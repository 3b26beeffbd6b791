/*
 * Immutable holder for receipt output: whole receipts as ReceiptValue entries and individual
 * receipt items as ReceiptData entries.
 */
package app.payment.data;

import java.util.Collections;
import java.util.List;

public class PrintData {
	private final List<ReceiptValue> receipts;
	private final List<ReceiptData> receiptItems;

	public PrintData(List<ReceiptValue> receipts, List<ReceiptData> receiptItems)
	{
		// Both lists are wrapped as read-only views; a null list throws NullPointerException, so
		// callers must pass empty lists.
		this.receipts = Collections.unmodifiableList(receipts);
		this.receiptItems = Collections.unmodifiableList(receiptItems);
	}

	public List<ReceiptData> getReceiptItems() {
		return receiptItems;
	}

	public List<ReceiptValue> getReceipts() {
		return receipts;
	}

	@Override
	public String toString()
	{
		return this.getClass().getCanonicalName() + "(" +
			   "receipts=" + receipts +
			   " receiptItems=" + receiptItems +
			   ")";
	}
}
