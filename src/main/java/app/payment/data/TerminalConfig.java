package app.payment.data;

public class TerminalConfig {
  /**
   * Angaben zur Hardware des Terminals.
   */
  private final TerminalHardware  hardware;

  /**
   * Angaben zur Zahlungsabwicklung des Terminals.
   */
  private final TerminalPayment   payment;

  /**
   * Die über das TALTEZA-Protokoll unterstützten Funktionen.
   */
  private final TerminalCapabilities talteza;

  /**
   * Stores the three parts as passed; none is checked for null, and toString prints "null" for a
   * missing one.
   */
  public TerminalConfig(TerminalHardware hardware, TerminalPayment payment, TerminalCapabilities talteza) {
    this.hardware = hardware;
    this.payment = payment;
    this.talteza = talteza;
  }

  /**
   * @see #TerminalConfig
   */
  public TerminalCapabilities getTalteza() {
    return talteza;
  }

  @Override
  public String toString() {
    return getClass().getCanonicalName() + "(" + "hardware=" + hardware + " payment=" + payment + " talteza=" + talteza + ")";
  }
}
