/*
 * Holds raw bytes carried as hex text in a ThirdPartyAppPayload element, along with an optional
 * app id attribute. The constructor decodes the text with BinaryCodec.fromHex, and toElement
 * encodes it back with toHex.
 */
package talteza.messages;

import app.payment.data.BinaryCodec;
import xml.ElementAdapter;

public class ThirdPartyAppPayload extends ElementAdapter {
    private byte[] payload = new byte[0];
    private String thirdPartyAppId = null;
    
    public ThirdPartyAppPayload(xml.XmlElement elem){
      payload = BinaryCodec.fromHex(elem.getText());
      if ( hasAttribute(elem, "ThirdPartyAppId") ) {
         thirdPartyAppId = getAttribute(elem, "ThirdPartyAppId");
      }
      
    }
    @Override
    public xml.XmlElement toElement(){
      xml.XmlElement elem = new xml.XmlElement("talteza:"+"ThirdPartyAppPayload");
      elem.setText(BinaryCodec.toHex(payload));
      if ( null != thirdPartyAppId )
         setAttribute(elem, "ThirdPartyAppId", thirdPartyAppId);
      return elem;
    }
    
   // Getter methods
   public String getThirdPartyAppId(){
      return thirdPartyAppId;
   }
   /**
    * Returns the internal array itself, so changes a caller makes to it show up in the next
    * toElement.
    */
   public byte[] getPayload(){
      return payload;
   }
}
