package app.payment.data;

/**
 * One application of a card brand: its AID and label.
 */
public class AmountDcc {
  private final String aid;
  private final String applicationLabel;

  public AmountDcc(String aid, String applicationLabel) {
    this.aid = aid;
    this.applicationLabel = applicationLabel;
  }

  @Override
  public String toString() {
    return getClass().getCanonicalName() + "(aid=" + aid + " applicationLabel=" + applicationLabel + ")";
  }
}
