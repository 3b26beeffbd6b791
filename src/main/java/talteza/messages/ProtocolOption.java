/*
 * Builds one outgoing ProtocolOption element from its text and an optional OptionType attribute;
 * unlike MerchantOption, it also exposes the type through a getter.
 */
package talteza.messages;

import xml.ElementAdapter;

public class ProtocolOption extends ElementAdapter {
    /**
     * An option whose text was never set is written with "" as its text rather than skipped.
     */
    private String text = "";
    private String optionType = null;
    
    public ProtocolOption(){    }
    @Override
    public xml.XmlElement toElement(){
      xml.XmlElement elem = new xml.XmlElement("talteza:"+"ProtocolOption");
      elem.setText(text);
      if ( null != optionType )
         setAttribute(elem, "OptionType", optionType);
      return elem;
    }
    
   // Getter methods
   public String getOptionType(){
      return optionType;
   }
   
   // Setter methods
   public void setOptionType(String optionType){
       this.optionType = optionType;
    }
    public void setText(String text){
       this.text = text;
    }
}
