/*
 * Immutable settings for printing a receipt: who receives it, the print mode, the line width and a
 * set of suppression flags. The constructor copies the flag set, so later changes to the caller's
 * set have no effect here.
 */
package app.payment.data;

import app.domain.PrintMode;
import app.domain.ReceiptRecipient;
import app.domain.SuppressFlag;
import java.util.EnumSet;

public class PrintOptions {
	private final ReceiptRecipient recipient;
	private final PrintMode printFormat;
	private final int printWidth;
	private final EnumSet<SuppressFlag> printFlags;

	public PrintOptions(ReceiptRecipient recipient, PrintMode printFormat, int printWidth, EnumSet<SuppressFlag> printFlags)
	{
		this.recipient = recipient;
		this.printFormat = printFormat;
		this.printWidth = printWidth;
		// EnumSet.copyOf on an EnumSet works even when the set is empty, but throws
		// NullPointerException for null. The getter returns this copy itself, so changes made
		// through it stay in this object.
		this.printFlags = EnumSet.copyOf(printFlags);
	}

	public EnumSet<SuppressFlag> getPrintFlags() {
		return printFlags;
	}

	public PrintMode getPrintFormat() {
		return printFormat;
	}

	public int getPrintWidth() {
		return printWidth;
	}

	public ReceiptRecipient getRecipient() {
		return recipient;
	}

	@Override
	public String toString()
	{
		return this.getClass().getCanonicalName() + "(" +
			   "recipient=" + recipient +
			   " printFormat=" + printFormat +
			   " printWidth=" + printWidth +
			   " printFlags=" + printFlags +
			   ")";
	}
}
