/*
 * Parses an inbound talteza:Response that carries full transaction results into typed fields and
 * writes them back through toElement. The element holds five attributes plus up to ten optional
 * children. Each child is looked up by name and becomes its own wrapper object, except the two
 * disclaimers, which are kept as plain text. Anything absent stays null and is omitted on output.
 * Getters expose most of the parsed parts, and the keyed accessors return function, group and
 * sequence number.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

public class FullTransactionResponse extends KeyedElementAdapter
{
  private String                 functionGroup          = null;
  private String                 function               = null;
  private Long                   sequenceNumber         = null;
  private Long                   resultCode             = null;
  /**
   * Parsed and formatted with one pattern, "yyyyMMdd'T'HHmmssZ", shared by the constructor and
   * toElement.
   */
  private DateTime               timeStamp              = null;
  private TransactionInformation transactionInformation = null;
  private Amount                 amount                 = null;
  private AmountDue              amountDue              = null;
  private AmountDcc              amountDcc              = null;
  private AmountSaldo            amountSaldo            = null;
  private String                 dccDisclaimer          = null;
  private String                 disclaimer             = null;
  private CardData               cardData               = null;
  private PrintData              printData              = null;
  private CustomerData           customerData           = null;

  public FullTransactionResponse( XmlElement e )
  {
    if (hasAttribute( e, "FunctionGroup" )) functionGroup          = getAttribute( e, "FunctionGroup" );
    if (hasAttribute( e, "Function"      )) function               = getAttribute( e, "Function" );
    // An empty attribute yields 0, but non-numeric text throws NumberFormatException from
    // Long.parseLong and no object is built. An absent attribute leaves null, so toElement then
    // omits it.
    if (hasAttribute( e, "SequenceNumber")) sequenceNumber         = getAttribute( e, "SequenceNumber").isEmpty() ? 0 : Long.parseLong( getAttribute( e, "SequenceNumber" ) );
    // Follows the sequence number rule: absent gives null, "" gives 0, and "5" gives 5.
    if (hasAttribute( e, "ResultCode"    )) resultCode             = getAttribute( e, "ResultCode").isEmpty() ? 0 : Long.parseLong( getAttribute( e, "ResultCode" ) );
    // How a malformed timestamp is handled depends on DateTime. A value that parses is written
    // back in the same layout because toElement reuses this pattern.
    if (hasAttribute( e, "TimeStamp"     )) timeStamp              = new DateTime( "yyyyMMdd'T'HHmmssZ", getAttribute( e, "TimeStamp" ) );
    // Child lookups are by name, so the order of children in the parsed element does not matter.
    if (hasElement( e, "talteza:TransactionInformation" )) transactionInformation = new TransactionInformation( getElement( e, "talteza:TransactionInformation" ) );
    if (hasElement( e, "talteza:Amount"              )) amount                 = new Amount( getElement( e, "talteza:Amount" ) );
    if (hasElement( e, "talteza:AmountDue"           )) amountDue              = new AmountDue( getElement( e, "talteza:AmountDue" ) );
    if (hasElement( e, "talteza:AmountDcc"           )) amountDcc              = new AmountDcc( getElement( e, "talteza:AmountDcc" ) );
    if (hasElement( e, "talteza:AmountSaldo"         )) amountSaldo            = new AmountSaldo( getElement( e, "talteza:AmountSaldo" ) );
    // Both disclaimer elements are reduced to their text, and their attributes are not kept.
    if (hasElement( e, "talteza:DccDisclaimer"       )) dccDisclaimer          = getElement( e, "talteza:DccDisclaimer" ).getText();
    if (hasElement( e, "talteza:Disclaimer"          )) disclaimer             = getElement( e, "talteza:Disclaimer" ).getText();
    if (hasElement( e, "talteza:CardData"            )) cardData               = new CardData( getElement( e, "talteza:CardData" ) );
    if (hasElement( e, "talteza:PrintData"           )) printData              = new PrintData( getElement( e, "talteza:PrintData" ) );
    if (hasElement( e, "talteza:CustomerData"        )) customerData           = new CustomerData( getElement( e, "talteza:CustomerData" ) );
  }

  @Override
  public XmlElement toElement()
  {
    XmlElement e = new XmlElement( "talteza:Response" );
    setAttribute( e, "xmlns:talteza", "http://www.worldline.com/" );
    if (functionGroup != null) setAttribute( e, "FunctionGroup",             functionGroup );
    if (function!= null)       setAttribute( e, "Function",                  function       );
    // The numbers are written via Long.toString, so an empty input attribute that was parsed as 0
    // comes back out as "0", not as an empty string.
    if (sequenceNumber!=null)  setAttribute( e, "SequenceNumber",            sequenceNumber.toString() );
    if (resultCode!=null)      setAttribute( e, "ResultCode",                resultCode.toString()     );
    if (timeStamp!=null)       setAttribute( e, "TimeStamp",                 timeStamp.format( "yyyyMMdd'T'HHmmssZ" ) );

    // Output order is TransactionInformation, then Amount, AmountDue, AmountDcc and AmountSaldo,
    // then the two disclaimers, then CardData, PrintData and CustomerData. This order is fixed
    // here, not copied from the input.
    if (transactionInformation!=null) addElement( e, "talteza:TransactionInformation", transactionInformation );
    if (amount!=null)                 addElement( e, "talteza:Amount",                 amount                 );
    if (amountDue!=null)              addElement( e, "talteza:AmountDue",              amountDue              );
    if (amountDcc!=null)              addElement( e, "talteza:AmountDcc",              amountDcc              );
    if (amountSaldo!=null)            addElement( e, "talteza:AmountSaldo",            amountSaldo            );
    if (dccDisclaimer!=null)          addTextElement( e, "talteza:DccDisclaimer",      dccDisclaimer          );
    if (disclaimer!=null)             addTextElement( e, "talteza:Disclaimer",         disclaimer             );
    if (cardData!=null)               addElement( e, "talteza:CardData",               cardData               );
    if (printData!=null)              addElement( e, "talteza:PrintData",              printData              );
    if (customerData!=null)           addElement( e, "talteza:CustomerData",           customerData           );
    return e;
  }

  @Override
  public String getKeyName() { return function; }

  @Override
  public String getKeyValue() { return functionGroup; }

  /**
   * Null if the attribute was absent, 0 if it was present but empty.
   */
  @Override
  public Long getLongValue() { return sequenceNumber; }

  // Getters

  public Amount getAmount()
  {
    return this.amount;
  }

  public AmountDcc getAmountDcc()
  {
    return this.amountDcc;
  }

  public AmountDue getAmountDue()
  {
    return this.amountDue;
  }

  public AmountSaldo getAmountSaldo()
  {
    return this.amountSaldo;
  }

  public CardData getCardData()
  {
    return this.cardData;
  }

  public String getDccDisclaimer()
  {
    return this.dccDisclaimer;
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
