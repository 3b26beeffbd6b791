/*
 * Parses a financial Response element into typed fields and can rebuild one. The constructor reads
 * the group, function, sequence number, result code and timestamp attributes, then fetches each
 * known child by its prefixed name and passes it to the matching message class. Absent parts stay
 * null, and toElement writes only the non-null ones in its own fixed order. Unlike
 * ExtendedResponse, it never looks for AmountOther, AmountDcc, DccDisclaimer or AmountSurcharge,
 * so such children in the input are dropped.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;

public class FinancialResponse2  extends KeyedElementAdapter  {
    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    /**
     * Absent gives null and empty gives 0, so only null tells that no result code was sent.
     */
    private Long resultCode = null;
    private DateTime timeStamp = null;
    private TransactionInformation transactionInformation = null;
    private Amount amount = null;
    private AmountDue amountDue = null;
    private AmountSaldo amountSaldo = null;
    private String disclaimer = null;
    private CardData cardData = null;
    private PrintData printData = null;
    private CustomerData customerData = null;
    
    public FinancialResponse2(xml.XmlElement elem){
      if ( hasAttribute(elem, "FunctionGroup") ) {
         functionGroup = getAttribute(elem, "FunctionGroup");
      }
      if ( hasAttribute(elem, "Function") ) {
         function = getAttribute(elem, "Function");
      }
      if ( hasAttribute(elem, "SequenceNumber") ) {
         // Empty gives 0; any other non-numeric text throws NumberFormatException out of the
         // constructor.
         sequenceNumber = getAttribute(elem, "SequenceNumber").isEmpty() ? 0L : Long.parseLong(getAttribute(elem, "SequenceNumber"));
      }
      if ( hasAttribute(elem, "ResultCode") ) {
         resultCode = getAttribute(elem, "ResultCode").isEmpty() ? 0L : Long.parseLong(getAttribute(elem, "ResultCode"));
      }
      if ( hasAttribute(elem, "TimeStamp") ) {
         // toElement formats with this same pattern, so the two must change together or a parsed
         // timestamp will be written back in a different layout.
         timeStamp = new xml.DateTime("yyyyMMdd'T'HHmmssZ", getAttribute(elem, "TimeStamp"));
      }
      // Each child is looked up by name, so the order of children in the input does not matter.
      if ( hasChild(elem, "talteza:"+"TransactionInformation") ) {
         transactionInformation = new talteza.messages.TransactionInformation(getChild(elem, "talteza:"+"TransactionInformation"));
      }
      if ( hasChild(elem, "talteza:"+"Amount") ) {
         amount = new talteza.messages.Amount(getChild(elem, "talteza:"+"Amount"));
      }
      if ( hasChild(elem, "talteza:"+"AmountDue") ) {
         amountDue = new talteza.messages.AmountDue(getChild(elem, "talteza:"+"AmountDue"));
      }
      if ( hasChild(elem, "talteza:"+"AmountSaldo") ) {
         amountSaldo = new talteza.messages.AmountSaldo(getChild(elem, "talteza:"+"AmountSaldo"));
      }
      if ( hasChild(elem, "talteza:"+"Disclaimer") ) {
         // Keeps only the text of the Disclaimer child.
         disclaimer = getChild(elem, "talteza:"+"Disclaimer").getText();
      }
      if ( hasChild(elem, "talteza:"+"CardData") ) {
         cardData = new talteza.messages.CardData(getChild(elem, "talteza:"+"CardData"));
      }
      if ( hasChild(elem, "talteza:"+"PrintData") ) {
         printData = new talteza.messages.PrintData(getChild(elem, "talteza:"+"PrintData"));
      }
      if ( hasChild(elem, "talteza:"+"CustomerData") ) {
         customerData = new talteza.messages.CustomerData(getChild(elem, "talteza:"+"CustomerData"));
      }
      
    }
    @Override
    public xml.XmlElement toElement(){
      xml.XmlElement elem = new xml.XmlElement("talteza:"+"Response");
      // The prefix declaration sits only on the root, and every nested talteza: child written
      // below relies on it being bound.
      setAttribute(elem, "xmlns:talteza",  "http://www.worldline.com/");
      if ( null != functionGroup )
         setAttribute(elem, "FunctionGroup", functionGroup);
      if ( null != function )
         setAttribute(elem, "Function", function);
      if ( null != sequenceNumber )
         setAttribute(elem, "SequenceNumber", sequenceNumber.toString());
      if ( null != resultCode )
         setAttribute(elem, "ResultCode", resultCode.toString());
      if ( null != timeStamp )
         setAttribute(elem, "TimeStamp", timeStamp.format("yyyyMMdd'T'HHmmssZ"));
      // Children follow the order transaction information, amount, amount due, saldo, disclaimer,
      // card, print and customer data, whatever order they arrived in.
      if ( null != transactionInformation ){
         addChild(elem, "talteza:"+"TransactionInformation", transactionInformation);
      }
      if ( null != amount ){
         addChild(elem, "talteza:"+"Amount", amount);
      }
      if ( null != amountDue ){
         addChild(elem, "talteza:"+"AmountDue", amountDue);
      }
      if ( null != amountSaldo ){
         addChild(elem, "talteza:"+"AmountSaldo", amountSaldo);
      }
      if ( null != disclaimer )
         addTextChild(elem, "talteza:"+"Disclaimer", disclaimer);
      if ( null != cardData ){
         addChild(elem, "talteza:"+"CardData", cardData);
      }
      if ( null != printData ){
         addChild(elem, "talteza:"+"PrintData", printData);
      }
      if ( null != customerData ){
         addChild(elem, "talteza:"+"CustomerData", customerData);
      }
      
      return elem;
    }
    
   // Key's methods
   @Override
   public String getKeyName(){
      // The key name is the function and getKeyValue returns the function group, both as parsed
      // and possibly null.
      return function;
   }
   @Override
   public String getKeyValue(){
      return functionGroup;
   }
   
   // Getter methods
   public Amount getAmount(){
      return amount;
   }
   public AmountDue getAmountDue(){
      return amountDue;
   }
   public AmountSaldo getAmountSaldo(){
      return amountSaldo;
   }
   public CardData getCardData(){
      return cardData;
   }
   public PrintData getPrintData(){
      return printData;
   }
   @Override
   public Long getLongValue(){
      // Null when the SequenceNumber attribute was absent and 0 when it was empty.
      return sequenceNumber;
   }
   public TransactionInformation getTransactionInformation(){
      return transactionInformation;
   }
}
