/*
 * Builds the outgoing admin counter request as an XML element. The constructor presets the
 * function group and function, and a caller may then set a sequence number. toElement writes each
 * non-null field as an attribute or a prefixed child under a Request root. The key methods expose
 * the function and function group, and getLongValue exposes the sequence number.
 */
package talteza.messages;

import xml.KeyedElementAdapter;

public class AdminCounterRequest  extends KeyedElementAdapter  {
    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    private String counterType = null;
    
    /**
     * Presets "Admin" and "CounterRequest" so that a fresh instance serializes with both
     * attributes; either setter can replace them, and setting null drops that attribute from the
     * output.
     */
    public AdminCounterRequest(){    
      setFunctionGroup("Admin");
      setFunction("CounterRequest");
         
    }
    @Override
    public xml.XmlElement toElement(){
      xml.XmlElement elem = new xml.XmlElement("talteza:"+"Request");
      // Only the root declares the talteza prefix used by the CounterType child.
      setAttribute(elem, "xmlns:talteza",  "http://www.worldline.com/");
      if ( null != functionGroup )
         setAttribute(elem, "FunctionGroup", functionGroup);
      if ( null != function )
         setAttribute(elem, "Function", function);
      if ( null != sequenceNumber )
         setAttribute(elem, "SequenceNumber", sequenceNumber.toString());
      if ( null != counterType )
         addTextChild(elem, "talteza:"+"CounterType", counterType);
      
      return elem;
    }
    
   // Key's methods
   @Override
   public String getKeyName(){
      // The key name is the function and getKeyValue returns the function group, so the message
      // keys as CounterRequest under Admin unless the setters change them.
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
