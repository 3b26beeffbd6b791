/*
 * Wraps print data with the sender's action sequence number; only the print data has a getter,
 * while toString shows both.
 */
package app.payment.data;

public class PrintRequest {
  /**
   * Die Druckdaten.
   */
  private final PrintData printData;

  /**
   * Die Sequenznummer der Aktion im Sender.
   */
  private final int actSeqCounter;

  public PrintRequest(PrintData printData, int actSeqCounter) {
    this.printData = printData;
    this.actSeqCounter = actSeqCounter;
  }

  public PrintData getPrintData() {
    return printData;
  }

  @Override
  public String toString() {
    return getClass().getCanonicalName() + "(" + "printData=" + printData + " " + "actSeqCounter=" + actSeqCounter + ")";
  }
}
