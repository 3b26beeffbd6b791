package app.payment.data;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.domain.Currency;

public class Amount {
  /**
   * Anzahl der kleinsten Währungseinheiten
   */
  private long     amount;

  /**
   * Währung
   */
  private Currency currency;

  /**
   * Währungsexponent
   */
  private int      exponent;

  /**
   * Rechnet den Betrag mit dem Exponenten der Währung in kleinste Einheiten um.
   */
  public Amount(double amount, Currency currency) {
    if (currency == null) {
      throw new IllegalArgumentException();
    }

    // The decimal value of the double is scaled by 10^exponent and rounded half-even. With
    // exponent 2, 0.125 gives 12.5, stored as 12, and 0.375 gives 38.
    this.amount = BigDecimal.valueOf(amount).scaleByPowerOfTen(currency.exponent).setScale(0, RoundingMode.HALF_EVEN).longValue();
    this.currency = currency;
    this.exponent = currency.exponent;
  }

  /**
   * Takes amount as smallest units and the exponent as given, with no range check on the exponent.
   */
  public Amount(int amount, Currency currency, int exponent) {
    if (currency == null) {
      throw new IllegalArgumentException();
    }
    this.amount = amount;
    this.currency = currency;
    this.exponent = exponent;
  }

  public Amount(long amount, Currency currency) {
    if (currency == null) {
      throw new IllegalArgumentException();
    }
    this.amount = amount;
    this.currency = currency;
    this.exponent = currency.exponent;
  }

  /**
   * Rejects a negative exponent; amount is taken as smallest units unchanged.
   */
  public Amount(long amount, Currency currency, int exponent) {
    if (currency == null) {
      throw new IllegalArgumentException();
    }
    if (exponent < 0) {
      throw new IllegalArgumentException();
    }
    this.amount = amount;
    this.currency = currency;
    this.exponent = exponent;
  }

  public long getAmount() {
    return amount;
  }

  /**
   * @return the currency
   */
  public Currency getCurrency() {
    return currency;
  }

  /**
   * @return the exponent
   */
  public int getExponent() {
    return exponent;
  }

  @Override
  public String toString() {
    return getClass().getCanonicalName() + "(" + "amount=" + amount + " currency=" + currency + " exponent=" + exponent + ")";
  }
}
