/*
 * Names the TLV tags this package uses, each holding its numeric tag value; toString prints that
 * value as uppercase hex with at least two digits, so TEXT_LINES gives "07" and RECEIPT_TYPE gives
 * "1F07".
 */
package at.evronix.pos.ecr.zvt;

/**
 * <p>Tags for data structuring</p>
 */

enum TlvTag
{
  TEXT_LINES(0x07),
  RECEIPT_END(0x09),

  PRINT_TEXTS(0x25),
  RECEIPT_TYPE(0x1F07),
  
  CARDHOLDER_AUTHENTICATION(0x1F10),
  CARD_TECHNOLOGY(0x1F12),

  REFERENCE(0x1F24),

  TRACE_NUMBER_LONG(0x1F2B),
  
  APPLICATION(0x60),
  APPLICATION_ID(0x43),
  APPLICATION_PREFFERED_NAME(0x44),
  PAYMENT_TYPE(0x2F);
  
  protected final int TAG;

  
  private TlvTag(int tagBytes)
  {
    this.TAG = tagBytes;
  }
  
  
  @Override
  public String toString()
  {
    return String.format("%02X", this.TAG);
  }
  
}
