/*
 * Parses a talteza:Response that carries only attributes (group, function, sequence number, result
 * code and timestamp) and writes them back. Child elements of the parsed element are not read, so
 * toElement cannot reproduce them.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

public class SimpleResponse extends KeyedElementAdapter
{
  private String                 functionGroup          = null;
  private String                 function               = null;
  private Long                   sequenceNumber         = null;
  private Long                   resultCode             = null;
  private DateTime               timeStamp              = null;

  public SimpleResponse( XmlElement e )
  {
    if (hasAttribute( e, "FunctionGroup" )) functionGroup          = getAttribute( e, "FunctionGroup" );
    if (hasAttribute( e, "Function"      )) function               = getAttribute( e, "Function" );
    // An empty attribute becomes 0, while non-numeric text throws NumberFormatException. An absent
    // attribute leaves the field null.
    if (hasAttribute( e, "SequenceNumber")) sequenceNumber         = getAttribute( e, "SequenceNumber").isEmpty() ? 0 : Long.parseLong( getAttribute( e, "SequenceNumber" ) );
    // Same rule as the sequence number: absent gives null, "" gives 0, and "3" gives 3.
    if (hasAttribute( e, "ResultCode"    )) resultCode             = getAttribute( e, "ResultCode").isEmpty() ? 0 : Long.parseLong( getAttribute( e, "ResultCode" ) );
    // Uses the same pattern as toElement, so a parsed timestamp is written back in identical
    // layout.
    if (hasAttribute( e, "TimeStamp"     )) timeStamp              = new DateTime( "yyyyMMdd'T'HHmmssZ", getAttribute( e, "TimeStamp" ) );
  }

  @Override
  public XmlElement toElement()
  {
    // Only the namespace declaration and the non-null attributes are written; the element has no
    // children.
    XmlElement r = new XmlElement( "talteza:Response" );
    setAttribute( r, "xmlns:talteza", "http://www.worldline.com/" );
    if (functionGroup != null)             setAttribute( r, "FunctionGroup",               functionGroup );
    if (function != null)                  setAttribute( r, "Function",                    function );
    if (sequenceNumber != null)            setAttribute( r, "SequenceNumber",              sequenceNumber.toString() );
    if (resultCode != null)                setAttribute( r, "ResultCode",                  resultCode.toString() );
    if (timeStamp != null)                 setAttribute( r, "TimeStamp",                   timeStamp.format( "yyyyMMdd'T'HHmmssZ" ) );
    return r;
  }

  @Override
  public String getKeyName() { return function; }

  @Override
  public String getKeyValue() { return functionGroup; }

  /**
   * Null if SequenceNumber was absent from the parsed element, 0 if it was empty.
   */
  @Override
  public Long getLongValue() { return sequenceNumber; }

}
