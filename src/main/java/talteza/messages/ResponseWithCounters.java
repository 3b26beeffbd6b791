/*
 * Parses a talteza:Response that carries counters and print data. It reads the function group,
 * function, sequence number, result code and timestamp attributes, and hands the Counters and
 * PrintData children to CounterList and PrintData. toElement rebuilds the response from the
 * non-null fields in a fixed order. There are no setters, so an instance reflects only the parsed
 * element. The keyed accessors expose function, function group and sequence number.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

public class ResponseWithCounters extends KeyedElementAdapter {

  /**
   * Each field stays null when its attribute or child is absent, which also keeps it out of the
   * rebuilt element.
   */
  private String functionGroup = null;
  private String function = null;
  private Long sequenceNumber = null;
  private Long resultCode = null;
  private DateTime timeStamp = null;
  private CounterList counters = null;
  private PrintData printData = null;

  public ResponseWithCounters(XmlElement element) {
    if (hasAttribute(element, "FunctionGroup")) functionGroup = getAttribute(element, "FunctionGroup");
    if (hasAttribute(element, "Function")) function = getAttribute(element, "Function");
    // An empty SequenceNumber or ResultCode becomes 0L. Non-numeric text throws
    // NumberFormatException and aborts construction.
    if (hasAttribute(element, "SequenceNumber")) sequenceNumber = getAttribute(element, "SequenceNumber").isEmpty() ? 0L : Long.parseLong(getAttribute(element, "SequenceNumber"));
    if (hasAttribute(element, "ResultCode")) resultCode = getAttribute(element, "ResultCode").isEmpty() ? 0L : Long.parseLong(getAttribute(element, "ResultCode"));
    // Uses the same pattern as toElement, so the TimeStamp keeps its layout across a round trip.
    if (hasAttribute(element, "TimeStamp")) timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getAttribute(element, "TimeStamp"));
    // The child is named Counters but is held as a CounterList. toElement writes it under the same
    // name, so the element name is preserved.
    if (hasChild(element, "talteza:Counters")) counters = new CounterList(getChild(element, "talteza:Counters"));
    if (hasChild(element, "talteza:PrintData")) printData = new PrintData(getChild(element, "talteza:PrintData"));

  }


  /** Creates a "Response" element. */
  @Override
  public XmlElement toElement() {
    XmlElement element = new XmlElement("talteza:Response");
    // Declares the talteza prefix so the prefixed root and child names resolve.
    setAttribute(element, "xmlns:talteza", "http://www.worldline.com/");
    if (functionGroup != null) setAttribute(element, "FunctionGroup", functionGroup);
    if (function != null) setAttribute(element, "Function", function);
    if (sequenceNumber != null) setAttribute(element, "SequenceNumber", sequenceNumber.toString());
    if (resultCode != null) setAttribute(element, "ResultCode", resultCode.toString());
    if (timeStamp != null) setAttribute(element, "TimeStamp", timeStamp.format("yyyyMMdd'T'HHmmssZ"));
    // Counters is always written before PrintData, whatever the input order.
    if (counters != null) addChild(element, "talteza:Counters", counters);
    if (printData != null) addChild(element, "talteza:PrintData", printData);


    return element;
  }


  /**
   * Key name is the function and key value is the function group.
   */
  @Override
  public String getKeyName() {
    return function;
  }

  @Override
  public String getKeyValue() {
    return functionGroup;
  }

  @Override
  public Long getLongValue() {
    return sequenceNumber;
  }


  public CounterList getCounters() {
    return counters;
  }

  public PrintData getPrintData() {
    return printData;
  }
}
