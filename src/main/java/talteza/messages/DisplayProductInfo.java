/*
 * Carries product display data. The element text holds a Base64 image, and the attributes give its
 * file format, width, height, display name and background color. The constructor decodes and
 * parses these, and toElement encodes the image again and writes back only the attributes that are
 * non-null.
 */
package talteza.messages;

import app.payment.data.BinaryCodec;
import xml.ElementAdapter;

public class DisplayProductInfo extends ElementAdapter {
    /**
     * Starts as an empty array, but the element constructor replaces it with whatever
     * BinaryCodec.decodeBase64 returns for the text.
     */
    private byte[] image = new byte[0];
    private String imageFileFormat = null;
    private Long imageWidth = null;
    private Long imageHeight = null;
    private String productDisplayName = null;
    private String backgroundColor = null;
    
    public DisplayProductInfo(xml.XmlElement elem){
      image = BinaryCodec.decodeBase64(elem.getText());
      if ( hasAttribute(elem, "ImageFileFormat") ) {
         imageFileFormat = getAttribute(elem, "ImageFileFormat");
      }
      if ( hasAttribute(elem, "ImageWidth") ) {
         // For width and height, an absent attribute stays null and is omitted on output, and an
         // empty one becomes 0. Other text must parse as a long, so "240" gives 240.
         imageWidth = getAttribute(elem, "ImageWidth").isEmpty() ? 0L : Long.parseLong(getAttribute(elem, "ImageWidth"));
      }
      if ( hasAttribute(elem, "ImageHeight") ) {
         imageHeight = getAttribute(elem, "ImageHeight").isEmpty() ? 0L : Long.parseLong(getAttribute(elem, "ImageHeight"));
      }
      if ( hasAttribute(elem, "ProductDisplayName") ) {
         productDisplayName = getAttribute(elem, "ProductDisplayName");
      }
      if ( hasAttribute(elem, "BackgroundColor") ) {
         backgroundColor = getAttribute(elem, "BackgroundColor");
      }
      
    }
    @Override
    public xml.XmlElement toElement(){
      xml.XmlElement elem = new xml.XmlElement("talteza:"+"DisplayProductInfo");
      // Re-encodes the image as Base64 into the element text before the non-null attributes are
      // added.
      elem.setText(BinaryCodec.encodeBase64(image));
      if ( null != imageFileFormat )
         setAttribute(elem, "ImageFileFormat", imageFileFormat);
      if ( null != imageWidth )
         setAttribute(elem, "ImageWidth", imageWidth.toString());
      if ( null != imageHeight )
         setAttribute(elem, "ImageHeight", imageHeight.toString());
      if ( null != productDisplayName )
         setAttribute(elem, "ProductDisplayName", productDisplayName);
      if ( null != backgroundColor )
         setAttribute(elem, "BackgroundColor", backgroundColor);
      return elem;
    }
}
