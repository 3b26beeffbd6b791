/*
 * Extends a smallest-unit amount with an exchange rate and an optional markup, each held as a
 * value plus a decimal exponent, and a second such set for regulated products. toString prints all
 * of them after the inherited amount, currency and exponent.
 */
package app.payment.data;

import app.domain.Currency;

public class RatedAmount extends Amount {

  /**
   * Wechselkurs
   */
  private final Long rate;

  /**
   * Wechselkursexponent
   */
  private final int  rateExponent;

  /**
   * Aufschlag
   */
  private final Long markup;

  /**
   * Exponent des Aufschlagswerts
   */
  private final Long markupExponent;

  /**
   * Wechselkurs für regulierte Produkte
   */
  private final Long rateRegulated;

  /**
   * Wechselkursexponent für regulierte Produkte
   */
  private final int  rateExponentRegulated;

  /**
   * Aufschlag für regulierte Produkte
   */
  private final Long markupRegulated;

  /**
   * Exponent des Aufschlagswerts für regulierte Produkte
   */
  private final Long markupExponentRegulated;

  /**
   * rate and rateRegulated arrive as long and are boxed into Long fields, so they are never null;
   * the markups and their exponents may be null and then print as null.
   */
  public RatedAmount(long amount, Currency currency, int amountExponent, long rate, int rateExponent, Long markup,
      Long markupExponent, long rateRegulated, int rateExponentRegulated, Long markupRegulated, Long markupExponentRegulated) {
    // The Amount constructor throws IllegalArgumentException for a null currency or a negative
    // amountExponent; the rate exponents get no such check.
    super(amount, currency, amountExponent);
    this.rate = rate;
    this.rateExponent = rateExponent;
    this.markup = markup;
    this.markupExponent = markupExponent;
    this.rateRegulated = rateRegulated;
    this.rateExponentRegulated = rateExponentRegulated;
    this.markupRegulated = markupRegulated;
    this.markupExponentRegulated = markupExponentRegulated;
  }

  @Override
  public String toString() {
    return getClass().getCanonicalName() + "(" + "amount=" + getAmount() + " currency=" + getCurrency() + " exponent=" + getExponent()
        + " rate=" + rate + " rateExponent="
        + rateExponent + " markup=" + markup + " markupExponent=" + markupExponent + " rateRegulated=" + rateRegulated
        + " rateExponentRegulated=" + rateExponentRegulated + " markupRegulated=" + markupRegulated
        + " markupExponentRegulated=" + markupExponentRegulated + ")";
  }
}
