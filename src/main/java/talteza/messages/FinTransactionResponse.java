/*
 * Reads an inbound talteza:Response for a financial transaction into typed fields and can write it
 * back out. The constructor copies five attributes (group, function, sequence number, result code
 * and timestamp) and four optional child elements, leaving absent ones null. toElement emits only
 * the non-null fields. Getters expose the nested amount, transaction information and print data,
 * and the keyed accessors return function, group and sequence number.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

public class FinTransactionResponse extends KeyedElementAdapter
{
  private String                 functionGroup          = null;
  private String                 function               = null;
  private Long                   sequenceNumber         = null;
  private Long                   resultCode             = null;
  private DateTime               timeStamp              = null;
  private Amount                 amount                 = null;
  private TransactionInformation transactionInformation = null;
  private String                 disclaimer             = null;
  private PrintData              printData              = null;

  public FinTransactionResponse( XmlElement e )
  {
    if (hasAttribute( e, "FunctionGroup" )) functionGroup          = getAttribute( e, "FunctionGroup" );
    if (hasAttribute( e, "Function"      )) function               = getAttribute( e, "Function" );
    // An empty SequenceNumber becomes 0 instead of failing, while non-numeric text makes
    // Long.parseLong throw NumberFormatException and aborts construction. An absent attribute
    // leaves null, so null (missing) and 0 (empty) stay distinct.
    if (hasAttribute( e, "SequenceNumber")) sequenceNumber         = getAttribute( e, "SequenceNumber").isEmpty() ? 0 : Long.parseLong( getAttribute( e, "SequenceNumber" ) );
    // Same rule as the sequence number: absent gives null, "" gives 0, and "12" gives 12.
    if (hasAttribute( e, "ResultCode"    )) resultCode             = getAttribute( e, "ResultCode").isEmpty() ? 0 : Long.parseLong( getAttribute( e, "ResultCode" ) );
    // Parsed with the same pattern that toElement formats with, so the timestamp is written back
    // in the layout it arrived in.
    if (hasAttribute( e, "TimeStamp"     )) timeStamp              = new DateTime( "yyyyMMdd'T'HHmmssZ", getAttribute( e, "TimeStamp" ) );
    if (hasElement( e, "talteza:Amount"              )) amount                 = new Amount( getElement( e, "talteza:Amount" ) );
    if (hasElement( e, "talteza:TransactionInformation" )) transactionInformation = new TransactionInformation( getElement( e, "talteza:TransactionInformation" ) );
    // Only the element text is kept, so any attributes on the Disclaimer element are lost on
    // output.
    if (hasElement( e, "talteza:Disclaimer"          )) disclaimer             = getElement( e, "talteza:Disclaimer" ).getText();
    if (hasElement( e, "talteza:PrintData"           )) printData              = new PrintData( getElement( e, "talteza:PrintData" ) );
  }

  @Override
  public XmlElement toElement()
  {
    XmlElement e = new XmlElement( "talteza:Response" );
    setAttribute( e, "xmlns:talteza", "http://www.worldline.com/" );
    if (functionGroup != null)             setAttribute( e, "FunctionGroup",               functionGroup );
    if (function != null)                  setAttribute( e, "Function",                    function );
    if (sequenceNumber != null)            setAttribute( e, "SequenceNumber",              sequenceNumber.toString() );
    if (resultCode != null)                setAttribute( e, "ResultCode",                  resultCode.toString() );
    if (timeStamp != null)                 setAttribute( e, "TimeStamp",                   timeStamp.format( "yyyyMMdd'T'HHmmssZ" ) );
    // The constructor looks children up by name, so this output order is fixed regardless of the
    // order they had in the parsed element.
    if (amount != null)                    addElement( e, "talteza:Amount"                , amount );
    if (transactionInformation != null)    addElement( e, "talteza:TransactionInformation", transactionInformation );
    if (disclaimer != null)                addTextElement( e, "talteza:Disclaimer",        disclaimer );
    if (printData != null)                 addElement( e, "talteza:PrintData",             printData );
    return e;
  }

  @Override
  public String getKeyName() { return function; }

  @Override
  public String getKeyValue() { return functionGroup; }

  /**
   * Null if the attribute was absent, 0 if it was empty.
   */
  @Override
  public Long getLongValue() { return sequenceNumber; }

  // Getters

  public Amount getAmount()
  {
    return this.amount;
  }

  public PrintData getPrintData()
  {
    return this.printData;
  }

  public TransactionInformation getTransactionInformation()
  {
    return this.transactionInformation;
  }

}
