/*
 * Holds payment-protocol details read from the attributes of a talteza:PpInfo element. The
 * counters and the authorisation result are parsed to Long, while the protocol and the
 * authorisation response code stay strings. toElement writes back only the attributes that were
 * present. An instance can only be built by parsing.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

public class PpInfo extends ElementAdapter {

  private String paymentProtocol = null;
  private Long ppEp2TransSeqCntOrig = null;
  private Long ppEp2TransSeqCnt = null;
  private Long ppEp2AuthReslt = null;
  private String ppEp2AuthRespC = null;

  public PpInfo(XmlElement element) {
    if (hasAttribute(element, "PaymentProtocol")) paymentProtocol = getAttribute(element, "PaymentProtocol");
    // Present but empty gives 0L. Absent stays null and is omitted on output. Non-numeric text
    // throws NumberFormatException.
    if (hasAttribute(element, "PpEp2TransSeqCntOrig")) ppEp2TransSeqCntOrig = getAttribute(element, "PpEp2TransSeqCntOrig").isEmpty() ? 0L : Long.parseLong(getAttribute(element, "PpEp2TransSeqCntOrig"));
    if (hasAttribute(element, "PpEp2TransSeqCnt")) ppEp2TransSeqCnt = getAttribute(element, "PpEp2TransSeqCnt").isEmpty() ? 0L : Long.parseLong(getAttribute(element, "PpEp2TransSeqCnt"));
    // Parsed as a number, so PpEp2AuthReslt="05" becomes 5 and is written back as "5".
    if (hasAttribute(element, "PpEp2AuthReslt")) ppEp2AuthReslt = getAttribute(element, "PpEp2AuthReslt").isEmpty() ? 0L : Long.parseLong(getAttribute(element, "PpEp2AuthReslt"));
    // Kept as a string, so a value such as "05" keeps its leading zero, unlike the numeric result
    // code above.
    if (hasAttribute(element, "PpEp2AuthRespC")) ppEp2AuthRespC = getAttribute(element, "PpEp2AuthRespC");
  }


  /** Creates an "PpInfo" element. */
  @Override
  public XmlElement toElement() {
    // Builds a new element with attributes only; it has no text or children.
    XmlElement element = new XmlElement("talteza:PpInfo");
    // Each attribute is written only when its field is non-null, so absent attributes stay absent
    // after a round trip.
    if (paymentProtocol != null) setAttribute(element, "PaymentProtocol", paymentProtocol);
    if (ppEp2TransSeqCntOrig != null) setAttribute(element, "PpEp2TransSeqCntOrig", ppEp2TransSeqCntOrig.toString());
    if (ppEp2TransSeqCnt != null) setAttribute(element, "PpEp2TransSeqCnt", ppEp2TransSeqCnt.toString());
    if (ppEp2AuthReslt != null) setAttribute(element, "PpEp2AuthReslt", ppEp2AuthReslt.toString());
    if (ppEp2AuthRespC != null) setAttribute(element, "PpEp2AuthRespC", ppEp2AuthRespC);

    return element;
  }

  public String getPaymentProtocol() {
    return paymentProtocol;
  }

  public Long getPpEp2AuthReslt() {
    return ppEp2AuthReslt;
  }

  public String getPpEp2AuthRespC() {
    return ppEp2AuthRespC;
  }

  /**
   * Returns null when the attribute was absent and 0 when it was present but empty.
   */
  public Long getPpEp2TransSeqCntOrig() {
    return ppEp2TransSeqCntOrig;
  }


}
