/*
 * Keeps the five values of one card command answer in final fields, set once by the constructor.
 */
package app.payment.data;

import app.domain.OperationOutcome;

/**
 * The answer to one card command sent through the terminal's reader.
 */
public class CardCommand {
  private final int orderNumber;
  private final OperationOutcome responseType;
  private final String cardResponse;
  private final String uid;
  private final String atr;

  public CardCommand(int orderNumber, OperationOutcome responseType, String cardResponse, String uid, String atr) {
    this.orderNumber = orderNumber;
    this.responseType = responseType;
    this.cardResponse = cardResponse;
    this.uid = uid;
    this.atr = atr;
  }

  /**
   * The class has no getters, so toString is the only member that exposes the stored values, each
   * printed as name=value.
   */
  @Override
  public String toString() {
    return getClass().getCanonicalName() + "(orderNumber=" + orderNumber + " responseType=" + responseType
        + " cardResponse=" + cardResponse + " uid=" + uid + " atr=" + atr + ")";
  }
}
