/*
 * Collects ProtocolOption entries and writes them as ProtocolOption children of one
 * ProtocolOptionList element, in list order.
 */
package talteza.messages;

import xml.ElementAdapter;

public class ProtocolOptionList extends ElementAdapter {
    /**
     * The list is final and returned directly by getProtocolOptions, so callers fill it in place;
     * with no entries, the element has no children.
     */
    private final java.util.List<ProtocolOption> protocolOptions = new java.util.ArrayList<ProtocolOption>();
    
    public ProtocolOptionList(){    }
    @Override
    public xml.XmlElement toElement(){
      xml.XmlElement elem = new xml.XmlElement("talteza:"+"ProtocolOptionList");
      
      for (ProtocolOption p : protocolOptions ) {
         addChild(elem, "talteza:"+"ProtocolOption", p);
      
      }
      return elem;
    }
    
   // Getter methods
   public java.util.List<ProtocolOption> getProtocolOptions(){
      return protocolOptions;
   }
}
