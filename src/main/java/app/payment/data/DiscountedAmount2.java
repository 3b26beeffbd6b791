package app.payment.data;

import app.domain.Currency;

/**
 * Amount with a description added. The amount, currency and exponent are passed to Amount
 * unchanged.
 */
public class DiscountedAmount2 extends Amount {

    /**
     * Constructor to build a DiscountedAmount2 with the provided arguments.
     *
     * @param amount  of type int
     * @param currencyCode  of type Currency
     * @param exponent  of type int
     * @param discountDescription  of type String
     */
    public DiscountedAmount2(int amount, Currency currencyCode, int exponent, String discountDescription) {
        super(amount,currencyCode,exponent);
        this.discountDescription = discountDescription;
    }

    /**
     * Set only by the constructor and never changed afterwards. It may be null.
     */
    private String discountDescription;

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("amount=");
        sb.append(getAmount());
        sb.append(" ");
        sb.append("currency=");
        sb.append(getCurrency());
        sb.append(" ");
        sb.append("exponent=");
        sb.append(getExponent());
        sb.append(" ");
        sb.append("discountDescription=");
        sb.append(discountDescription);
        sb.append(")");

        return sb.toString();
    }
}
