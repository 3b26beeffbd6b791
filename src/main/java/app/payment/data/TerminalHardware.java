/*
 * Records the hardware features a terminal reports: two displays, a printer, five adjustable
 * settings and its language list. All fields are final, and only toString reads them.
 */
package app.payment.data;

import java.util.Arrays;

/**
 * Hardware features the terminal reports in its feature response.
 */
public class TerminalHardware {
  private final boolean cardholderDisplay;
  private final boolean merchantDisplay;
  private final boolean printer;
  private final boolean displayBrightness;
  private final boolean displayContrast;
  private final boolean alertTones;
  private final boolean keypadTones;
  private final boolean powerManagementMode;
  /**
   * Holds the array passed in, not a copy, so a later change to that array shows up in toString.
   */
  private final String[] languages;

  /**
   * Nine booleans come before the list in field order; two swapped booleans at a call site still
   * compile.
   */
  public TerminalHardware(boolean cardholderDisplay, boolean merchantDisplay, boolean printer,
                          boolean displayBrightness, boolean displayContrast, boolean alertTones,
                          boolean keypadTones, boolean powerManagementMode, String[] languages) {
    this.cardholderDisplay = cardholderDisplay;
    this.merchantDisplay = merchantDisplay;
    this.printer = printer;
    this.displayBrightness = displayBrightness;
    this.displayContrast = displayContrast;
    this.alertTones = alertTones;
    this.keypadTones = keypadTones;
    this.powerManagementMode = powerManagementMode;
    this.languages = languages;
  }

  @Override
  public String toString() {
    // Arrays.toString prints the language entries rather than the array identity, and prints null
    // when no list was given.
    return getClass().getCanonicalName() + "(cardholderDisplay=" + cardholderDisplay
        + " merchantDisplay=" + merchantDisplay + " printer=" + printer
        + " displayBrightness=" + displayBrightness + " displayContrast=" + displayContrast
        + " alertTones=" + alertTones + " keypadTones=" + keypadTones
        + " powerManagementMode=" + powerManagementMode + " languages=" + Arrays.toString(languages) + ")";
  }
}
