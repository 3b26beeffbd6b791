/*
 * Pairs an AppFlag with a raw byte array kept by reference. toString prints the bytes with
 * Arrays.toString as signed decimals in brackets, or as null when the array is null.
 */
package app.payment.data;

import app.domain.AppFlag;
import java.util.Arrays;

public class ThirdPartyData{
  private final byte[] data;

  private final AppFlag thirdPartyAppId;

  public ThirdPartyData(AppFlag thirdPartyAppId, byte[] data){
    this.thirdPartyAppId = thirdPartyAppId;
    this.data = data;
  }

  @Override
  public String toString(){
    StringBuilder str = new StringBuilder();
    str.append(getClass().getCanonicalName());
    str.append("(");
    str.append("thirdPartyAppId=").append(thirdPartyAppId);
    str.append(" data=").append(Arrays.toString(data));
    str.append(")");

    return str.toString();
  }
}
