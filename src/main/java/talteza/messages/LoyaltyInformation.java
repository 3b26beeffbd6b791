/*
 * Holds loyalty data whose element text and LoyaltyNumber attribute are hex strings, converted to
 * and from byte arrays through BinaryCodec. The two type attributes are kept as plain strings, and
 * any attribute that is absent stays null and is left out when toElement rebuilds the element.
 */
package talteza.messages;

import app.payment.data.BinaryCodec;
import xml.ElementAdapter;
import xml.XmlElement;

public class LoyaltyInformation extends ElementAdapter {

  /**
   * Starts as an empty array rather than null, so toElement can always hex-encode it, even on an
   * instance made with the no-argument constructor.
   */
  private byte[] loyaltyData = new byte[0];
  private String loyaltyInfoType = null;
  private String loyaltyFunctionType = null;
  private byte[] loyaltyNumber = null;


  public LoyaltyInformation() {
  }

  public LoyaltyInformation(XmlElement element) {
    // The text is decoded without a presence check, unlike the attributes below, which are read
    // only when present.
    loyaltyData = BinaryCodec.fromHex(element.getText());
    if (hasAttribute(element, "LoyaltyInfoType")) loyaltyInfoType = getAttribute(element, "LoyaltyInfoType");
    if (hasAttribute(element, "LoyaltyFunctionType")) loyaltyFunctionType = getAttribute(element, "LoyaltyFunctionType");
    if (hasAttribute(element, "LoyaltyNumber")) loyaltyNumber = BinaryCodec.fromHex(getAttribute(element, "LoyaltyNumber"));
  }


  /** Creates a "LoyaltyInformation" element. */
  @Override
  public XmlElement toElement() {
    XmlElement element = new XmlElement("talteza:LoyaltyInformation");

    element.setText(BinaryCodec.toHex(loyaltyData));

    if (loyaltyInfoType != null) setAttribute(element, "LoyaltyInfoType", loyaltyInfoType);
    if (loyaltyFunctionType != null) setAttribute(element, "LoyaltyFunctionType", loyaltyFunctionType);
    // Encodes the bytes back to hex, so the attribute appears only if it was present in the parsed
    // element.
    if (loyaltyNumber != null) setAttribute(element, "LoyaltyNumber", BinaryCodec.toHex(loyaltyNumber));

    return element;
  }


  public String getLoyaltyFunctionType() {
    return loyaltyFunctionType;
  }

  public String getLoyaltyInfoType() {
    return loyaltyInfoType;
  }

  /**
   * Returns the internal array itself, so changing its bytes changes what a later toElement
   * writes.
   */
  public byte[] getLoyaltyNumber() {
    return loyaltyNumber;
  }

  public byte[] getLoyaltyData() {
    return loyaltyData;
  }
}
