/*
 * Builds a terminal status request that carries only attributes. The constructor presets "Status"
 * and "TerminalStatus", a caller sets the sequence number, and toElement writes the non-null
 * values on a prefixed Request root. The key methods return the function and group, and
 * getLongValue returns the sequence number.
 */
package talteza.messages;

import xml.KeyedElementAdapter;

public class StatusRequest2  extends KeyedElementAdapter  {
    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    
    /**
     * With these presets, an instance serializes with both attributes even if only
     * setSequenceNumber is called.
     */
    public StatusRequest2(){    
      setFunctionGroup("Status");
      setFunction("TerminalStatus");
         
    }
    @Override
    public xml.XmlElement toElement(){
      xml.XmlElement elem = new xml.XmlElement("talteza:"+"Request");
      // Declares the talteza namespace on the root. Without it, the prefixed element name would be
      // unbound.
      setAttribute(elem, "xmlns:talteza",  "http://www.worldline.com/");
      if ( null != functionGroup )
         setAttribute(elem, "FunctionGroup", functionGroup);
      if ( null != function )
         setAttribute(elem, "Function", function);
      // A null sequence number gives a request without that attribute.
      if ( null != sequenceNumber )
         setAttribute(elem, "SequenceNumber", sequenceNumber.toString());
      
      return elem;
    }
    
   // Key's methods
   @Override
   public String getKeyName(){
      return function;
   }
   @Override
   public String getKeyValue(){
      return functionGroup;
   }
   
   // Getter methods
   @Override
   public Long getLongValue(){
      return sequenceNumber;
   }
   
   // Setter methods
   public void setFunction(String function){
       this.function = function;
    }
    public void setFunctionGroup(String functionGroup){
       this.functionGroup = functionGroup;
    }
    public void setSequenceNumber(Long sequenceNumber){
       this.sequenceNumber = sequenceNumber;
    }
}
