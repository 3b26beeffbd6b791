/*
 * Builds one outgoing MerchantOption element from a text value and an optional type. It has only
 * setters, so it is only written, never parsed.
 */
package talteza.messages;

import xml.ElementAdapter;

public class MerchantOption extends ElementAdapter {
    private String text = "";
    private String optionType = null;
    
    public MerchantOption(){    }
    @Override
    public xml.XmlElement toElement(){
      xml.XmlElement elem = new xml.XmlElement("talteza:"+"MerchantOption");
      elem.setText(text);
      // The type is written under the attribute name MerchantOptionType, whereas ProtocolOption
      // uses OptionType.
      if ( null != optionType )
         setAttribute(elem, "MerchantOptionType", optionType);
      return elem;
    }
    
   // Setter methods
   public void setOptionType(String optionType){
       this.optionType = optionType;
    }
    public void setText(String text){
       this.text = text;
    }
}
