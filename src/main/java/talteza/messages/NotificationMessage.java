/*
 * Parses a notification element into typed fields and writes it back out as a talteza:Notification
 * element. Unlike the response classes, it has no sequence number, result code or timestamp, and
 * it does not override getLongValue. Status children are kept as raw text, two flags become
 * Booleans, and display content, card data and final amount are wrapped in their own classes.
 * Getters expose every field except function and group, which are reached through the keyed
 * accessors.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class NotificationMessage extends KeyedElementAdapter
{
  private String         functionGroup        = null;
  private String         function             = null;
  private DisplayContent displayContent       = null;
  private String         cardReaderStatus     = null;
  private String         transactionStatus    = null;
  private String         connectionStatus     = null;
  private String         managementStatus     = null;
  private String         sleepModeStatus      = null;
  /**
   * Boolean rather than boolean, so an absent element (null) stays distinct from an explicit "0"
   * (false).
   */
  private Boolean        receiptInformation   = null;
  private CardData       cardData             = null;
  private Boolean        swUpdateAvailable    = null;
  private String         terminalId           = null;
  private FinalAmount    finalAmount          = null;

  public NotificationMessage( XmlElement e )
  {
    // Only the attributes and elements present are read; the rest remain null and are skipped by
    // toElement.
    if (hasAttribute( e, "FunctionGroup" )) functionGroup = getAttribute(e, "FunctionGroup");
    if (hasAttribute( e, "Function"      )) function      = getAttribute(e, "Function");
    if (hasElement( e, "talteza:DisplayContent" ))       displayContent     = new DisplayContent( getElement( e, "talteza:DisplayContent") );
    // Status values are stored verbatim with no check against any set of allowed values.
    if (hasElement( e, "talteza:CardReaderStatus" ))     cardReaderStatus   = getElement( e, "talteza:CardReaderStatus" ).getText();
    if (hasElement( e, "talteza:TransactionStatus" ))    transactionStatus  = getElement( e, "talteza:TransactionStatus" ).getText();
    if (hasElement( e, "talteza:ConnectionStatus"  ))    connectionStatus   = getElement( e, "talteza:ConnectionStatus" ).getText();
    if (hasElement( e, "talteza:ManagementStatus"  ))    managementStatus   = getElement( e, "talteza:ManagementStatus" ).getText();
    if (hasElement( e, "talteza:SleepModeStatus" ))      sleepModeStatus    = getElement( e, "talteza:SleepModeStatus" ).getText();
    // Only the exact text "1" gives true; "0", "true", " 1" or an empty element all give false.
    if (hasElement( e, "talteza:ReceiptInformation" ))   receiptInformation = getElement( e, "talteza:ReceiptInformation" ).getText().equals("1");
    if (hasElement( e, "talteza:CardData" ))             cardData           = new CardData( getElement( e, "talteza:CardData" ) );
    // Uses the same exact-match rule as ReceiptInformation.
    if (hasElement( e, "talteza:SwUpdateAvailable" ))    swUpdateAvailable  = getElement( e, "talteza:SwUpdateAvailable" ).getText().equals("1");
    if (hasElement( e, "talteza:TerminalId" ))           terminalId         = getElement( e, "talteza:TerminalId" ).getText();
    // FinalAmount is parsed by its own class; this class only checks whether the element is
    // present.
    if (hasElement( e, "talteza:FinalAmount" ))          finalAmount        = new FinalAmount( getElement( e, "talteza:FinalAmount") );
  }

  @Override
  public XmlElement toElement()
  {
    // The root element is talteza:Notification, not Request or Response. Children are written in
    // statement order, and only those that were present are included.
    XmlElement e = new XmlElement( "talteza:Notification" );
    setAttribute( e, "xmlns:talteza", "http://www.worldline.com/" );
    if (functionGroup       != null) setAttribute( e, "FunctionGroup"      ,                 functionGroup );
    if (function            != null) setAttribute( e, "Function"      ,                      function );
    if (displayContent      != null) addElement( e, "talteza:DisplayContent", displayContent );
    if (cardReaderStatus    != null) addTextElement( e, "talteza:CardReaderStatus",            cardReaderStatus );
    if (transactionStatus   != null) addTextElement( e, "talteza:TransactionStatus",           transactionStatus );
    if (connectionStatus    != null) addTextElement( e, "talteza:ConnectionStatus",            connectionStatus );
    if (managementStatus    != null) addTextElement( e, "talteza:ManagementStatus",            managementStatus );
    if (sleepModeStatus     != null) addTextElement( e, "talteza:SleepModeStatus",             sleepModeStatus );
    // Booleans are written back as "1" or "0". So a parsed "true", which became false, is
    // re-emitted as "0".
    if (receiptInformation  != null) addTextElement( e, "talteza:ReceiptInformation",          receiptInformation ? "1" : "0" );
    if (cardData            != null) addElement( e, "talteza:CardData",                        cardData );
    if (swUpdateAvailable   != null) addTextElement( e, "talteza:SwUpdateAvailable",           swUpdateAvailable ? "1" : "0" );
    if (terminalId          != null) addTextElement( e, "talteza:TerminalId",                  terminalId );
    if (finalAmount         != null) addElement( e, "talteza:FinalAmount",                     finalAmount );
    return( e );
  }

  /**
   * Key name is the function and key value is the group; no sequence number is kept for this
   * message.
   */
  @Override
  public String getKeyName() { return function; }

  @Override
  public String getKeyValue() { return functionGroup; }

  // Getters

  public CardData getCardData()
  {
    return this.cardData;
  }

  public String getCardReaderStatus()
  {
    return this.cardReaderStatus;
  }

  public String getConnectionStatus()
  {
    return this.connectionStatus;
  }

  public DisplayContent getDisplayContent()
  {
    return this.displayContent;
  }

  public FinalAmount getFinalAmount()
  {
    return this.finalAmount;
  }

  public String getManagementStatus()
  {
    return this.managementStatus;
  }

  public Boolean getReceiptInformation()
  {
    return this.receiptInformation;
  }

  public String getSleepModeStatus()
  {
    return this.sleepModeStatus;
  }

  public Boolean getSwUpdateAvailable()
  {
    return this.swUpdateAvailable;
  }

  public String getTerminalId()
  {
    return this.terminalId;
  }

  public String getTransactionStatus()
  {
    return this.transactionStatus;
  }

}
