/*
 * Builds an outbound talteza:Request for FinTransaction/LoadVoucher. After construction, callers
 * set the amount, transaction data, merchant options, language and sequence number through
 * setters. toElement writes the group, function and sequence number as attributes, and the others
 * as children in the order Amount, TransactionData, MerchantOptionList, Language. Any field that
 * is null is left out.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class LoadVoucherRequest extends KeyedElementAdapter
{
  private String              functionGroup      = null;
  private String              function           = null;
  private Long                sequenceNumber     = null;
  private Amount              amount             = null;
  private TransactionData     transactionData    = null;
  private MerchantOptionList  merchantOptionList = null;
  private String              language           = null;

  /**
   * With no setters called, the request still serialises to a root element with the namespace
   * declaration and these two attributes.
   */
  public LoadVoucherRequest()
  {
    setFunctionGroup( "FinTransaction" );
    setFunction( "LoadVoucher" );
  }

  @Override
  public XmlElement toElement()
  {
    // Every field is optional here: each is guarded by a null check, so nothing fails when a field
    // was never set.
    XmlElement e = new XmlElement( "talteza:Request" );
    setAttribute( e, "xmlns:talteza", "http://www.worldline.com/" );
    if (functionGroup != null) setAttribute( e, "FunctionGroup",                 functionGroup );
    if (function      != null) setAttribute( e, "Function",                      function      );
    if (sequenceNumber!= null) setAttribute( e, "SequenceNumber",                sequenceNumber.toString() );
    // Written as a nested element built by Amount itself, not as text.
    if (amount!= null) addElement( e, "talteza:Amount",                          amount             );
    if (transactionData!= null) addElement( e, "talteza:TransactionData",        transactionData    );
    if (merchantOptionList!= null) addElement( e, "talteza:MerchantOptionList",  merchantOptionList );
    if (language!= null) addTextElement( e, "talteza:Language",                  language );
    return e;
  }

  /**
   * Key name is the function and key value is the group, matching the other request classes.
   */
  @Override
  public String getKeyName() { return function; }

  @Override
  public String getKeyValue() { return functionGroup; }

  /**
   * Null until setSequenceNumber is called.
   */
  @Override
  public Long getLongValue() { return sequenceNumber; }

  // Setters

  public void setAmount( Amount amount )
  {
    this.amount = amount;
  }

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

  public void setMerchantOptionList( MerchantOptionList merchantOptionList )
  {
    this.merchantOptionList = merchantOptionList;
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
