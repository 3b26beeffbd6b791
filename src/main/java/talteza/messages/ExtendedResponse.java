/*
 * Parses a Response element into typed fields and can rebuild an equivalent element. The
 * constructor reads the group, function, sequence number, result code and timestamp attributes,
 * then looks up each known child by its prefixed name and hands it to the matching message class.
 * Missing attributes and children stay null. toElement writes the non-null fields back in a fixed
 * order, and the getters and key methods expose them to callers.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;

public class ExtendedResponse  extends KeyedElementAdapter  {
    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    /**
     * Absent gives null and empty gives 0, so callers can tell a missing code from a code of 0
     * only by null.
     */
    private Long resultCode = null;
    private DateTime timeStamp = null;
    private TransactionInformation transactionInformation = null;
    private Amount amount = null;
    private AmountOther amountOther = null;
    private AmountDue amountDue = null;
    private AmountDcc amountDcc = null;
    private AmountSaldo amountSaldo = null;
    /**
     * This field and disclaimer hold the plain text of their child elements rather than nested
     * message objects.
     */
    private String dccDisclaimer = null;
    private String disclaimer = null;
    private CardData cardData = null;
    private PrintData printData = null;
    private CustomerData customerData = null;
    /**
     * Read from and written to a child named AmountSurcharge even though the type is
     * SurchargeAmount; the tag name, not the class name, must match the XML.
     */
    private SurchargeAmount amountSurcharge = null;
    
    public ExtendedResponse(xml.XmlElement elem){
      if ( hasAttribute(elem, "FunctionGroup") ) {
         functionGroup = getAttribute(elem, "FunctionGroup");
      }
      if ( hasAttribute(elem, "Function") ) {
         function = getAttribute(elem, "Function");
      }
      if ( hasAttribute(elem, "SequenceNumber") ) {
         // Non-numeric text throws NumberFormatException and aborts the whole constructor, so no
         // partly filled response is returned.
         sequenceNumber = getAttribute(elem, "SequenceNumber").isEmpty() ? 0L : Long.parseLong(getAttribute(elem, "SequenceNumber"));
      }
      if ( hasAttribute(elem, "ResultCode") ) {
         resultCode = getAttribute(elem, "ResultCode").isEmpty() ? 0L : Long.parseLong(getAttribute(elem, "ResultCode"));
      }
      if ( hasAttribute(elem, "TimeStamp") ) {
         // Parsing here and formatting in toElement use the same pattern: eight date digits, a
         // literal T, six time digits and a zone offset. A change to the pattern must be made in
         // both places.
         timeStamp = new xml.DateTime("yyyyMMdd'T'HHmmssZ", getAttribute(elem, "TimeStamp"));
      }
      // Each child is found by its prefixed name, and the found element is passed to that type's
      // constructor; a child that is not listed here is ignored.
      if ( hasChild(elem, "talteza:"+"TransactionInformation") ) {
         transactionInformation = new talteza.messages.TransactionInformation(getChild(elem, "talteza:"+"TransactionInformation"));
      }
      if ( hasChild(elem, "talteza:"+"Amount") ) {
         amount = new talteza.messages.Amount(getChild(elem, "talteza:"+"Amount"));
      }
      if ( hasChild(elem, "talteza:"+"AmountOther") ) {
         amountOther = new talteza.messages.AmountOther(getChild(elem, "talteza:"+"AmountOther"));
      }
      if ( hasChild(elem, "talteza:"+"AmountDue") ) {
         amountDue = new talteza.messages.AmountDue(getChild(elem, "talteza:"+"AmountDue"));
      }
      if ( hasChild(elem, "talteza:"+"AmountDcc") ) {
         amountDcc = new talteza.messages.AmountDcc(getChild(elem, "talteza:"+"AmountDcc"));
      }
      if ( hasChild(elem, "talteza:"+"AmountSaldo") ) {
         amountSaldo = new talteza.messages.AmountSaldo(getChild(elem, "talteza:"+"AmountSaldo"));
      }
      if ( hasChild(elem, "talteza:"+"DccDisclaimer") ) {
         // Only the text is stored; anything else on this child is not kept.
         dccDisclaimer = getChild(elem, "talteza:"+"DccDisclaimer").getText();
      }
      if ( hasChild(elem, "talteza:"+"Disclaimer") ) {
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
      if ( hasChild(elem, "talteza:"+"AmountSurcharge") ) {
         amountSurcharge = new talteza.messages.SurchargeAmount(getChild(elem, "talteza:"+"AmountSurcharge"));
      }
      
    }
    @Override
    public xml.XmlElement toElement(){
      // The root is always a prefixed Response element, whatever name the parsed element had,
      // because the constructor never checks that name.
      xml.XmlElement elem = new xml.XmlElement("talteza:"+"Response");
      // The namespace is declared here only, and every nested talteza: child depends on it.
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
      // Children are emitted in this order: transaction information, the amounts, both
      // disclaimers, card, print and customer data, then surcharge. The order of the input is not
      // kept.
      if ( null != transactionInformation ){
         addChild(elem, "talteza:"+"TransactionInformation", transactionInformation);
      }
      if ( null != amount ){
         addChild(elem, "talteza:"+"Amount", amount);
      }
      if ( null != amountOther ){
         addChild(elem, "talteza:"+"AmountOther", amountOther);
      }
      if ( null != amountDue ){
         addChild(elem, "talteza:"+"AmountDue", amountDue);
      }
      if ( null != amountDcc ){
         addChild(elem, "talteza:"+"AmountDcc", amountDcc);
      }
      if ( null != amountSaldo ){
         addChild(elem, "talteza:"+"AmountSaldo", amountSaldo);
      }
      if ( null != dccDisclaimer )
         addTextChild(elem, "talteza:"+"DccDisclaimer", dccDisclaimer);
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
      if ( null != amountSurcharge ){
         addChild(elem, "talteza:"+"AmountSurcharge", amountSurcharge);
      }
      
      return elem;
    }
    
   // Key's methods
   @Override
   public String getKeyName(){
      // Returns the function as parsed, and getKeyValue returns the function group; both are null
      // when the attribute was absent.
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
   public AmountDcc getAmountDcc(){
      return amountDcc;
   }
   public AmountDue getAmountDue(){
      return amountDue;
   }
   public AmountOther getAmountOther(){
      return amountOther;
   }
   public AmountSaldo getAmountSaldo(){
      return amountSaldo;
   }
   public SurchargeAmount getAmountSurcharge(){
      return amountSurcharge;
   }
   public CardData getCardData(){
      return cardData;
   }
   public String getDccDisclaimer(){
      return dccDisclaimer;
   }
   public PrintData getPrintData(){
      return printData;
   }
   @Override
   public Long getLongValue(){
      // Returns the sequence number: null when the attribute was absent and 0 when it was empty.
      return sequenceNumber;
   }
   public TransactionInformation getTransactionInformation(){
      return transactionInformation;
   }
}
