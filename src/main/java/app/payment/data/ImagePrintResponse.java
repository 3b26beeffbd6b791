/*
 * Pairs print data with a Counters value stored as imageFormat; only the print data has a getter.
 */
package app.payment.data;

public class ImagePrintResponse {
  private final Counters imageFormat;

  private final PrintData printData;

  public ImagePrintResponse(Counters imageFormat, PrintData printData) {
    this.imageFormat = imageFormat;
    this.printData = printData;
  }

  public PrintData getPrintData() {
    return printData;
  }

}
