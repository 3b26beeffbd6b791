/*
 * Final outcome of a transaction request: its type, the result status, the response when there is
 * one, a TerminalException when one occurred, and a last status receipt. The object is immutable
 * and only shows its contents through toString.
 */
package app.payment.data;

import app.domain.ResultStatus;
import app.domain.TransactionType;

public class TransactionResult {
	private final TransactionType      transactionType;
	private final ResultStatus         outcome;
	private final TransactionResponse  transactionResponse;
	/**
	 * Stored as data rather than thrown, so a failed outcome can carry both the exception and any
	 * receipt printed before it.
	 */
	private final TerminalException 	 exception;
	private final PrintData            lastStatusReceipt;

	/**
	 * Any argument may be null; nothing is checked here.
	 */
	public TransactionResult(TransactionType      transactionType,
							             ResultStatus         outcome,
							             TransactionResponse  transactionResponse,
													 TerminalException 	 exception,
							             PrintData            lastStatusReceipt)
	{
		this.transactionType = transactionType;
		this.outcome = outcome;
		this.transactionResponse = transactionResponse;
		this.exception = exception;
		this.lastStatusReceipt = lastStatusReceipt;
	}

	@Override
	public String toString()
	{
		return this.getClass().getCanonicalName() + "( " +
				"transactionType=" + transactionType +
				" outcome=" + outcome +
				" transactionResponse=" + transactionResponse +
				" exception=" + exception +
				" lastStatusReceipt='" + lastStatusReceipt +
			  ")";
	}
}
