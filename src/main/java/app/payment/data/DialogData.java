package app.payment.data;

import app.domain.ErrorReason;

/**
 * The result of a dialog shown on the terminal: the key pressed, the text entered and the
 * transaction information it carried.
 */
public class DialogData {
  private final ErrorReason key;
  private final String text;
  private final TransactionRecord transactionInformation;

  public DialogData(ErrorReason key, String text, TransactionRecord transactionInformation) {
    this.key = key;
    this.text = text;
    this.transactionInformation = transactionInformation;
  }

  @Override
  public String toString() {
    return getClass().getCanonicalName() + "(key=" + key + " text=" + text
        + " transactionInformation=" + transactionInformation + ")";
  }
}
