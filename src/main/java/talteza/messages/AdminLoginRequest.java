/*
 * Builds an outbound talteza:Request element for the Admin/Login function. The constructor presets
 * the function group and function, and callers fill the optional fields through setters. toElement
 * then writes each non-null field: the group, function and sequence number as attributes, and the
 * rest as child elements in a fixed order. The inherited keyed accessors return the function, the
 * group and the sequence number.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class AdminLoginRequest extends KeyedElementAdapter
{
  private String           functionGroup      = null;
  private String           function           = null;
  private Long             sequenceNumber     = null;
  private String           posId              = null;
  private String           integratorId       = null;
  private ProtocolOptionList protocolOptionList = null;
  private PrintOptionList      printOptionList  = null;
  /**
   * Held as a Long and written as its decimal string, so a value of 5 appears in the output as the
   * text "5".
   */
  private Long             manufacturerFlags  = null;

  /**
   * Because "Admin" and "Login" are preset, a request with no setters called still carries both
   * attributes. Setting either to null later removes that attribute from the output.
   */
  public AdminLoginRequest()
  {
    setFunctionGroup( "Admin" );
    setFunction( "Login" );
  }

  @Override
  public XmlElement toElement()
  {
    // Attributes are set before children. A null field is skipped entirely rather than written as
    // an empty attribute or element.
    XmlElement e = new XmlElement( "talteza:Request" );
    setAttribute( e, "xmlns:talteza" , "http://www.worldline.com/" );
    if (functionGroup != null) setAttribute( e, "FunctionGroup", functionGroup );
    if (function      != null) setAttribute( e, "Function",      function      );
    if (sequenceNumber!= null) setAttribute( e, "SequenceNumber",sequenceNumber.toString() );
    if (posId!= null) addTextElement( e, "talteza:PosId",                        posId );
    if (integratorId!= null) addTextElement( e, "talteza:IntegratorId",          integratorId );
    if (protocolOptionList!= null) addElement( e, "talteza:ProtocolOptionList",  protocolOptionList );
    if (printOptionList!= null) addElement( e, "talteza:PrintOptionList",        printOptionList );
    if (manufacturerFlags!= null) addTextElement( e, "talteza:ManufacturerFlags",manufacturerFlags.toString() );
    return e;
  }

  @Override
  public String getKeyName() { return function; }

  @Override
  public String getKeyValue() { return functionGroup; }

  /**
   * Null until setSequenceNumber is called, and in that case toElement writes no SequenceNumber
   * attribute either.
   */
  @Override
  public Long getLongValue() { return sequenceNumber; }

  // Getters

  public ProtocolOptionList getProtocolOptionList()
  {
    return this.protocolOptionList;
  }

  // Setters

  public void setFunction( String function )
  {
    this.function = function;
  }

  public void setFunctionGroup( String functionGroup )
  {
    this.functionGroup = functionGroup;
  }

  public void setIntegratorId( String integratorId )
  {
    this.integratorId = integratorId;
  }

  public void setManufacturerFlags( Long manufacturerFlags )
  {
    this.manufacturerFlags = manufacturerFlags;
  }

  public void setPosId( String posId )
  {
    this.posId = posId;
  }

  public void setPrintOptionList( PrintOptionList printOptionList )
  {
    this.printOptionList = printOptionList;
  }

  public void setProtocolOptionList( ProtocolOptionList protocolOptionList )
  {
    this.protocolOptionList = protocolOptionList;
  }

  public void setSequenceNumber( Long sequenceNumber )
  {
    this.sequenceNumber = sequenceNumber;
  }

}
