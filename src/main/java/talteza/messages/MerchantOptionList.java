/*
 * Groups MerchantOption entries under one MerchantOptionList element for sending.
 */
package talteza.messages;

import xml.ElementAdapter;

public class MerchantOptionList extends ElementAdapter {
    /**
     * Callers add entries through the live list returned by getMerchantOptions. toElement writes
     * them in list order, and an empty list still yields the element with no children.
     */
    private final java.util.List<MerchantOption> merchantOptions = new java.util.ArrayList<MerchantOption>();
    
    public MerchantOptionList(){    }
    @Override
    public xml.XmlElement toElement(){
      xml.XmlElement elem = new xml.XmlElement("talteza:"+"MerchantOptionList");
      
      for (MerchantOption p : merchantOptions ) {
         addChild(elem, "talteza:"+"MerchantOption", p);
      
      }
      return elem;
    }
    
   // Getter methods
   public java.util.List<MerchantOption> getMerchantOptions(){
      return merchantOptions;
   }
}
