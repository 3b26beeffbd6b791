/*
 * Keeps a mobile top-up result in final fields; only printData has a getter, and the other values
 * appear only in toString.
 */
package app.payment.data;

/**
 * The result of a mobile top-up; a reversal carries only the print data.
 */
public class MobileTopup {
  private final Timestamp timestamp;
  private final String operatorName;
  private final String number;
  private final String code;
  private final PrintData printData;

  /**
   * The constructor checks nothing, so any argument, null included, is stored as given.
   */
  public MobileTopup(Timestamp timestamp, String operatorName, String number, String code, PrintData printData) {
    this.timestamp = timestamp;
    this.operatorName = operatorName;
    this.number = number;
    this.code = code;
    this.printData = printData;
  }

  /**
   * Returns the stored reference itself, with no copy, so it can be null.
   */
  public PrintData getPrintData() {
    return printData;
  }

  @Override
  public String toString() {
    return getClass().getCanonicalName() + "(timestamp=" + timestamp + " operatorName=" + operatorName
        + " number=" + number + " code=" + code + " printData=" + printData + ")";
  }
}
