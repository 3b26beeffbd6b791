/*
 * Builds an outbound talteza:Request for the NonFinTransaction/CancelReservation function. The
 * constructor presets the group and function, and setters supply the sequence number, transaction
 * data and language. toElement writes only the fields that are non-null: the attributes first,
 * then TransactionData, MerchantOptionList and Language in that order.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class CancelReservationRequest extends KeyedElementAdapter
{
  private String           functionGroup      = null;
  private String           function           = null;
  private Long             sequenceNumber     = null;
  private TransactionData  transactionData    = null;
  private MerchantOptionList merchantOptionList = null;
  private String           language           = null;

  public CancelReservationRequest()
  {
    // A freshly built request therefore already serialises with both the FunctionGroup and
    // Function attributes.
    setFunctionGroup( "NonFinTransaction" );
    setFunction( "CancelReservation" );
  }

  @Override
  public XmlElement toElement()
  {
    // Child order follows the statement order below, so moving these calls changes the emitted
    // XML.
    XmlElement e = new XmlElement( "talteza:Request" );
    setAttribute( e, "xmlns:talteza" , "http://www.worldline.com/" );
    if (functionGroup != null) setAttribute( e, "FunctionGroup", functionGroup );
    if (function      != null) setAttribute( e, "Function",      function      );
    if (sequenceNumber!= null) setAttribute( e, "SequenceNumber",sequenceNumber.toString() );
    if (transactionData!= null) addElement( e, "talteza:TransactionData",        transactionData    );
    if (merchantOptionList!= null) addElement( e, "talteza:MerchantOptionList",  merchantOptionList );
    if (language!= null) addTextElement( e, "talteza:Language",                  language );
    return e;
  }

  @Override
  public String getKeyName() { return function; }

  @Override
  public String getKeyValue() { return functionGroup; }

  @Override
  public Long getLongValue() { return sequenceNumber; }

  // Setters

  public void setFunction( String function )
  {
    this.function = function;
  }

  public void setFunctionGroup( String functionGroup )
  {
    this.functionGroup = functionGroup;
  }

  public void setLanguage( String language )
  {
    this.language = language;
  }

  public void setSequenceNumber( Long sequenceNumber )
  {
    this.sequenceNumber = sequenceNumber;
  }

  public void setTransactionData( TransactionData transactionData )
  {
    this.transactionData = transactionData;
  }

}
