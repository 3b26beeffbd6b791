/*
 * Maps an AmountOther element to a numeric amount with an optional currency and exponent, in both
 * directions. The element constructor parses the text and attributes, toElement writes them back,
 * and the no-arg constructor plus the setters build an instance for sending.
 */
package talteza.messages;

import xml.ElementAdapter;

public class AmountOther extends ElementAdapter {
    private Long amount = 0L;
    private String currency = null;
    private Long exponent = null;
    
    public AmountOther(){    }
    public AmountOther(xml.XmlElement elem){
      // Empty text yields 0; any other text must be a decimal long or Long.parseLong throws. For
      // example, "1250" becomes 1250.
      amount = elem.getText().isEmpty() ? 0L : Long.parseLong(elem.getText());
      if ( hasAttribute(elem, "Currency") ) {
         currency = getAttribute(elem, "Currency");
      }
      // An absent Exponent leaves null, so toElement omits it again; an empty one becomes 0 and is
      // written back as "0".
      if ( hasAttribute(elem, "Exponent") ) {
         exponent = getAttribute(elem, "Exponent").isEmpty() ? 0L : Long.parseLong(getAttribute(elem, "Exponent"));
      }
      
    }
    @Override
    public xml.XmlElement toElement(){
      xml.XmlElement elem = new xml.XmlElement("talteza:"+"AmountOther");
      elem.setText(amount.toString());
      if ( null != currency )
         setAttribute(elem, "Currency", currency);
      if ( null != exponent )
         setAttribute(elem, "Exponent", exponent.toString());
      return elem;
    }
    
   // Getter methods
   public String getCurrency(){
      return currency;
   }
   public Long getExponent(){
      return exponent;
   }
   public Long getAmount(){
      return amount;
   }
   // Setter methods
   public void setCurrency(String currency){
       this.currency = currency;
    }
    public void setExponent(Long exponent){
       this.exponent = exponent;
    }
    public void setAmount(Long amount){
       this.amount = amount;
    }
}
