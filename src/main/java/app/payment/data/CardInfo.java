package app.payment.data;

/**
 * The quantity of a basket item: value times ten to the minus exponent, in the given unit.
 */
public class CardInfo {
  private final int value;
  private final int exponent;
  private final String itemQuantityType;

  public CardInfo(int value, int exponent, String itemQuantityType) {
    this.value = value;
    this.exponent = exponent;
    this.itemQuantityType = itemQuantityType;
  }

  public int getValue() {
    return value;
  }

  public int getExponent() {
    return exponent;
  }

  public String getItemQuantityType() {
    return itemQuantityType;
  }

  @Override
  public String toString() {
    return getClass().getCanonicalName() + "(value=" + value + " exponent=" + exponent
        + " itemQuantityType=" + itemQuantityType + ")";
  }
}
