/*
 * Read-only holder for a transaction type, amount, rate and rate exponent; the only constructor
 * leaves the type PURCHASE and the others null, and no setter exists.
 */
package app.payment.data;

import app.domain.TransactionType;

public class RateInfo
{

    private TransactionType transactionType = TransactionType.PURCHASE;
    private Amount amount = null;
    /**
     * Boxed Long so an absent rate reads as null rather than 0.
     */
    private Long rate = null;
    private Long rateExponent = null;

    public RateInfo()
    {
    }

    public Amount getAmount()
    {
        return amount;
    }

    public TransactionType getTransactionType()
    {
        return transactionType;
    }

    public Long getRate()
    {
        return rate;
    }

    public Long getRateExponent()
    {
        return rateExponent;
    }

    @Override
    public String toString()
    {
        // transactionType is not part of the text form.
        return this.getClass().getCanonicalName() + "(amount=" + amount +
                " rate=" + rate + " rateExponent=" + rateExponent + ")";
    }
}
