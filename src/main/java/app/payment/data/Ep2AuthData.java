/*
 * Immutable authorisation result data for a payment protocol, made of the original sequence
 * counter, a numeric result and a response code, each of which may be null.
 */
package app.payment.data;

import app.domain.InterfaceType;

public class Ep2AuthData {
  private final InterfaceType paymentProtocol;
  private final Long transSeqCounterOrig;
  private final Long authResult;
  private final String  authRespCode;

  public Ep2AuthData(InterfaceType paymentProtocol, Long transSeqCounterOrig, Long authResult, String authRespCode)
  {
    this.paymentProtocol = paymentProtocol;
    this.transSeqCounterOrig = transSeqCounterOrig;
    this.authResult = authResult;
    this.authRespCode = authRespCode;
  }

  /**
   * The printed labels differ from the field names, so search logs for the ppEp2 labels.
   */
  @Override
  public String toString()
  {
    final StringBuilder sb = new StringBuilder();
    sb.append(this.getClass().getCanonicalName());
    sb.append("(");
    // Null fields are left out entirely; with only authRespCode set, for example, the output is
    // "...( ppEp2AuthRespC=00)", with a space after the parenthesis.
    if(null!= paymentProtocol) {sb.append("paymentProtocol=");sb.append(paymentProtocol);}
    if(null!= transSeqCounterOrig) {sb.append(" ppEp2TransSeqCntOrig='");sb.append(transSeqCounterOrig);sb.append('\'');}
    if(null!= authResult) {sb.append(" ppEp2AuthReslt=");sb.append(authResult);}
    if(null!= authRespCode) {sb.append(" ppEp2AuthRespC=");sb.append(authRespCode);}
    sb.append(")");
    return sb.toString();
  }
}
