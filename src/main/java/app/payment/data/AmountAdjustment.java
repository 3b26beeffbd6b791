/*
 * Extends Amount with the result code of an adjustment; amount, currency and exponent go to the
 * parent constructor, and the text form prints all four values after the class's canonical name.
 */
package app.payment.data;

import app.domain.Currency;
import app.domain.ResultCode;

public class AmountAdjustment extends Amount
{
    private ResultCode adjustmentResult;


    public AmountAdjustment(long amount, Currency currency, int exponent,
            ResultCode adjustmentResult)
    {
        super(amount, currency, exponent);
        this.adjustmentResult = adjustmentResult;
    }

    @Override
    public String toString()
    {
        return this.getClass().getCanonicalName() + "(amount=" + getAmount()
                + " currency=" + getCurrency() + " exponent=" + getExponent()
                + " adjustmentResult=" + adjustmentResult + ")";
    }

}
