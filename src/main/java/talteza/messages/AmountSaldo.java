/*
 * Reads an AmountSaldo element into an amount, an optional currency and an optional exponent, and
 * can write the same values back as an element. There is no no-arg constructor and no setter, so
 * instances only come from parsed XML.
 */
package talteza.messages;

import xml.ElementAdapter;

public class AmountSaldo extends ElementAdapter {
    private Long amount = 0L;
    private String currency = null;
    private Long exponent = null;
    
    public AmountSaldo(xml.XmlElement elem){
      // Empty text gives 0 and "-300" gives -300; non-numeric text throws NumberFormatException.
      amount = elem.getText().isEmpty() ? 0L : Long.parseLong(elem.getText());
      if ( hasAttribute(elem, "Currency") ) {
         currency = getAttribute(elem, "Currency");
      }
      if ( hasAttribute(elem, "Exponent") ) {
         exponent = getAttribute(elem, "Exponent").isEmpty() ? 0L : Long.parseLong(getAttribute(elem, "Exponent"));
      }
      
    }
    @Override
    public xml.XmlElement toElement(){
      xml.XmlElement elem = new xml.XmlElement("talteza:"+"AmountSaldo");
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
}
