/*
 * Immutable summary row for one transaction type. It holds a DCC flag, a count, three amount
 * totals, an aid, and a markup with its exponent, all set once by the constructor and read only by
 * toString.
 */
package app.payment.data;

import app.domain.TransactionType;

public class TransactionSummary2 {

    private final boolean dccFlag;
    private final TransactionType transactionType;
    private final int count;
    private final Amount amountSum;
    private final Amount amountSumTip;
    private final Amount amountSumOther;
    private final String aid;
    /**
     * These fields are boxed, so markup and its exponent may be null, and toString then prints
     * null.
     */
    private final Long markup;
    private final Long markupExponent;

    public TransactionSummary2(boolean dccFlag, TransactionType transactionType, int count, Amount amountSum, Amount amountSumTip, Amount amountSumOther, String aid, Long markup, Long markupExponent) {
        this.dccFlag = dccFlag;
        this.transactionType = transactionType;
        this.count = count;
        this.amountSum = amountSum;
        this.amountSumTip = amountSumTip;
        this.amountSumOther = amountSumOther;
        this.aid = aid;
        this.markup = markup;
        this.markupExponent = markupExponent;
    }

    @Override
    public String toString() {
        // Prints every field space-separated in constructor order, for example ...(dccFlag=false
        // transactionType=... count=3 ...).
        return getClass().getCanonicalName() + "(dccFlag=" + dccFlag + " transactionType=" + transactionType + " count=" + count + " amountSum=" + amountSum + " amountSumTip=" + amountSumTip + " amountSumOther=" + amountSumOther + " aid=" + aid + " markup=" + markup + " markupExponent=" + markupExponent + ")";
    }
}
