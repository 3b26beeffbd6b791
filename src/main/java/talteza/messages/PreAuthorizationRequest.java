/*
 * Assembles a pre-authorization request. The constructor presets the group and function, and
 * setters supply the sequence number, user id, amount, merchant options, customer and transaction
 * data, language and retain-card flag. toElement turns each non-null value into an attribute or a
 * prefixed child under a Request root. The key methods return the function and group, and
 * getLongValue returns the sequence number.
 */
package talteza.messages;

import xml.KeyedElementAdapter;

public class PreAuthorizationRequest  extends KeyedElementAdapter  {
    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    /**
     * Written as a UsrId text child holding the decimal string of the long, so 42 gives "42".
     */
    private Long usrId = null;
    private Amount amount = null;
    private MerchantOptionList merchantOptionList = null;
    private CustomerData customerData = null;
    private TransactionData transactionData = null;
    private String language = null;
    private Boolean retainCardFlag = null;
    
    public PreAuthorizationRequest(){    
      setFunctionGroup("FinTransaction");
      setFunction("PreAuthorization");
         
    }
    @Override
    public xml.XmlElement toElement(){
      xml.XmlElement elem = new xml.XmlElement("talteza:"+"Request");
      // The prefix is declared only on the root; each nested talteza: child added below depends on
      // it.
      setAttribute(elem, "xmlns:talteza",  "http://www.worldline.com/");
      if ( null != functionGroup )
         setAttribute(elem, "FunctionGroup", functionGroup);
      if ( null != function )
         setAttribute(elem, "Function", function);
      if ( null != sequenceNumber )
         setAttribute(elem, "SequenceNumber", sequenceNumber.toString());
      // After the attributes come the children in this fixed order: UsrId, Amount,
      // MerchantOptionList, CustomerData, TransactionData, Language, RetainCardFlag.
      if ( null != usrId )
         addTextChild(elem, "talteza:"+"UsrId", usrId.toString());
      if ( null != amount ){
         addChild(elem, "talteza:"+"Amount", amount);
      }
      // Only null is skipped, so an empty MerchantOptionList still produces its element with no
      // options in it.
      if ( null != merchantOptionList ){
         addChild(elem, "talteza:"+"MerchantOptionList", merchantOptionList);
      }
      if ( null != customerData ){
         addChild(elem, "talteza:"+"CustomerData", customerData);
      }
      if ( null != transactionData ){
         addChild(elem, "talteza:"+"TransactionData", transactionData);
      }
      if ( null != language )
         addTextChild(elem, "talteza:"+"Language", language);
      // true is written as "1" and false as "0", while null leaves out the RetainCardFlag child
      // entirely.
      if ( null != retainCardFlag )
         addTextChild(elem, "talteza:"+"RetainCardFlag", retainCardFlag.booleanValue() ? "1" : "0");
      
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
   public void setAmount(Amount amount){
       this.amount = amount;
    }
    public void setCustomerData(CustomerData customerData){
       this.customerData = customerData;
    }
    public void setFunction(String function){
       this.function = function;
    }
    public void setFunctionGroup(String functionGroup){
       this.functionGroup = functionGroup;
    }
    public void setLanguage(String language){
       this.language = language;
    }
    public void setMerchantOptionList(MerchantOptionList merchantOptionList){
       this.merchantOptionList = merchantOptionList;
    }
    public void setRetainCardFlag(Boolean retainCardFlag){
       this.retainCardFlag = retainCardFlag;
    }
    public void setSequenceNumber(Long sequenceNumber){
       this.sequenceNumber = sequenceNumber;
    }
    public void setTransactionData(TransactionData transactionData){
       this.transactionData = transactionData;
    }
    public void setUsrId(Long usrId){
       this.usrId = usrId;
    }
}
