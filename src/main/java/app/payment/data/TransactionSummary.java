/*
 * Totals a set of transactions: the count, overall, tip and other sums, per-transaction details, a
 * currency and an exponent. All are fixed at construction and exposed only through toString.
 */
package app.payment.data;

import app.domain.Currency;
import java.util.Collections;
import java.util.List;

public class TransactionSummary{
  private final Amount amountSum;

  private final Amount amountSumTip;

  private final Amount amountSumOther;

  private final int exponent;

  private final Currency currency;

  private final List<TransactionSummary2> trxDetails;

  private final int count;

  /**
   * Count and exponent are stored unchecked. trxDetails must be non-null, since unmodifiableList
   * rejects null, and it is kept as a read-only view of the caller's list.
   */
  public TransactionSummary(int count,
                            Amount amountSum,
                            Amount amountSumTip,
                            Amount amountSumOther,
                            List<TransactionSummary2> trxDetails,
                            Currency currency,
                            int exponent){
    this.count = count;
    this.amountSum = amountSum;
    this.amountSumTip = amountSumTip;
    this.amountSumOther = amountSumOther;
    this.trxDetails = Collections.unmodifiableList(trxDetails);
    this.currency = currency;
    this.exponent = exponent;
  }

  @Override
  public String toString(){
    StringBuilder str = new StringBuilder();
    str.append(getClass().getCanonicalName());
    str.append("(");
    str.append("count=").append(count);
    str.append(" amountSum=").append(amountSum);
    str.append(" amountSumTip=").append(amountSumTip);
    str.append(" amountSumOther=").append(amountSumOther);
    // The details list prints through List.toString, so each entry appears through its own
    // toString.
    str.append(" trxDetails=").append(trxDetails);
    str.append(" currency=").append(currency);
    str.append(" exponent=").append(exponent);
    str.append(")");

    return str.toString();
  }
}
