/*
 * Builds an outbound talteza:Request for FinTransaction/Refunding. The constructor presets the
 * group and function, and setters fill the amount, transaction data, merchant options, customer
 * data, language and sequence number. toElement writes the non-null scalars as attributes and the
 * rest as children in the order Amount, TransactionData, MerchantOptionList, CustomerData,
 * Language. Any null field is omitted.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class RefundingRequest extends KeyedElementAdapter
{
  private String              functionGroup      = null;
  private String              function           = null;
  private Long                sequenceNumber     = null;
  private Amount              amount             = null;
  private TransactionData     transactionData    = null;
  private MerchantOptionList  merchantOptionList = null;
  private CustomerData        customerData       = null;
  private String              language           = null;

  /**
   * Presetting the group and function means a request with nothing else set still serialises with
   * both attributes.
   */
  public RefundingRequest()
  {
    setFunctionGroup( "FinTransaction" );
    setFunction( "Refunding" );
  }

  @Override
  public XmlElement toElement()
  {
    // Children appear in the order of these statements, with CustomerData placed between
    // MerchantOptionList and Language.
    XmlElement e = new XmlElement( "talteza:Request" );
    setAttribute( e, "xmlns:talteza" , "http://www.worldline.com/" );
    if (functionGroup != null) setAttribute( e, "FunctionGroup", functionGroup );
    if (function      != null) setAttribute( e, "Function",      function      );
    if (sequenceNumber!= null) setAttribute( e, "SequenceNumber",sequenceNumber.toString() );
    if (amount!= null) addElement( e, "talteza:Amount",          amount             );
    if (transactionData!= null) addElement( e, "talteza:TransactionData",        transactionData    );
    if (merchantOptionList!= null) addElement( e, "talteza:MerchantOptionList",  merchantOptionList );
    // Nested element produced by CustomerData itself; it is omitted when setCustomerData was never
    // called or was given null.
    if (customerData!= null) addElement( e, "talteza:CustomerData",              customerData       );
    if (language!= null) addTextElement( e, "talteza:Language",                  language );
    return e;
  }

  /**
   * Key name is the function ("Refunding" unless changed) and key value is the group.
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

  public void setCustomerData( CustomerData customerData )
  {
    this.customerData = customerData;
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
