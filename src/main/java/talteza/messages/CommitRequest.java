/*
 * Builds the financial commit request as a prefixed Request element. The constructor presets the
 * group and function, setters fill in the sequence number and repeat value, and toElement writes
 * each non-null value as an attribute. The key methods return the function and group, and
 * getLongValue returns the sequence number.
 */
package talteza.messages;

import xml.KeyedElementAdapter;

public class CommitRequest  extends KeyedElementAdapter  {
    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    /**
     * Written as the Repeat attribute only when non-null; getRepeat, setRepeat, getRepetition and
     * setRepetition all read or write this one field.
     */
    private Long repeat = null;
    private Amount amount = null;
    
    /**
     * These presets mean a new commit serializes with FunctionGroup and Function even if no setter
     * is called.
     */
    public CommitRequest(){    
      setFunctionGroup("FinTransaction");
      setFunction("Commit");
         
    }
    @Override
    public xml.XmlElement toElement(){
      xml.XmlElement elem = new xml.XmlElement("talteza:"+"Request");
      // Only the root declares the talteza prefix. Nested elements written as talteza:... depend on
      // this declaration to be bound.
      setAttribute(elem, "xmlns:talteza",  "http://www.worldline.com/");
      if ( null != functionGroup )
         setAttribute(elem, "FunctionGroup", functionGroup);
      if ( null != function )
         setAttribute(elem, "Function", function);
      if ( null != sequenceNumber )
         setAttribute(elem, "SequenceNumber", sequenceNumber.toString());
      if ( null != repeat )
         setAttribute(elem, "Repeat", repeat.toString());
      if ( null != amount ){
         addChild(elem, "talteza:"+"Amount", amount);
      }
      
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
   public Long getRepeat(){
      return repeat;
   }
   // Setter methods
   public void setFunction(String function){
       this.function = function;
    }
    public void setFunctionGroup(String functionGroup){
       this.functionGroup = functionGroup;
    }
    public void setRepeat(Long repeat){
       this.repeat = repeat;
    }
    public void setSequenceNumber(Long sequenceNumber){
       this.sequenceNumber = sequenceNumber;
    }

    /**
     * Alias of getRepeat: a value stored through either setter is returned by both getters,
     * including null.
     */
    public Long getRepetition(){
       return repeat;
    }

    public void setRepetition(Long repetition){
       this.repeat = repetition;
    }
}
