/*
 * Extends the smallest-unit amount with a discount id, and adds that id to the text form next to
 * amount, currency and exponent.
 */
package app.payment.data;

import app.domain.Currency;

public class DiscountedAmount extends Amount {

  /**
   * Id des Rabatts
   */
  private String discountId;

  public DiscountedAmount(long amount, Currency currency, int amountExponent, String discountId) {
    // The Amount constructor rejects a null currency or a negative exponent; discountId is stored
    // unchecked and may be null.
    super(amount, currency, amountExponent);
    this.discountId = discountId;
  }

  /**
   * @return the discountId
   */
  public String getDiscountId() {
    return discountId;
  }

  @Override
  public String toString() {
    return getClass().getCanonicalName() + "(" + "amount=" + getAmount() + " currency=" + getCurrency() + " exponent=" + getExponent()
        + " discountId=" + discountId + ")";
  }
}
