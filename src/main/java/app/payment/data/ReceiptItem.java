/*
 * Immutable single receipt entry: which transaction field it shows, the recipient it is meant for,
 * and its text value.
 */
package app.payment.data;

import app.domain.ReceiptRecipient;
import app.domain.TransactionField;

public class ReceiptItem {
	private final TransactionField receiptItemType;
	private final ReceiptRecipient recipient;
	private final String value;

	public ReceiptItem(TransactionField receiptItemType, ReceiptRecipient recipient, String value)
	{
		this.receiptItemType = receiptItemType;
		this.recipient = recipient;
		this.value = value;
	}

	public TransactionField getReceiptItemType() {
		return receiptItemType;
	}

	public ReceiptRecipient getRecipient() {
		return recipient;
	}

	public String getValue() {
		return value;
	}

	/**
	 * The value is wrapped in single quotes, so an empty value prints as '' and a null value as
	 * 'null'.
	 */
	@Override
	public String toString()
	{
		return this.getClass().getCanonicalName() + "(" +
			   "receiptItemType=" + receiptItemType +
			   " recipient=" + recipient +
			   " value='" + value + '\'' +
			   ")";
	}
}
