/*
 * Parses a counters response from a talteza:Response element and can write it back. The
 * constructor reads the header attributes first, then the optional print-data and counters
 * children, and hands each child to its own class's element constructor. toElement reverses this
 * in the same order. The key overrides expose function, function group and sequence number.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Response to a counters request, read from talteza:Response. Absent attributes or children leave
 * fields null, and toElement omits null fields.
 */
public class CountersResponse extends KeyedElementAdapter {

  /**
   * e.g. 'Admin'
   */
  private String functionGroup = null;
  /**
   * e.g. 'GetCounters'
   */
  private String function = null;
  /**
   * echo of the sequence number from the request message
   */
  private Long sequenceNumber = null;
  /**
   * result code of the request
   */
  private Long resultCode = null;
  /**
   * timestamp of the response
   */
  private DateTime timeStamp = null;
  /**
   * data that can be used for printing receipt
   */
  private PrintData printData = null;
  /**
   * Counter values from the talteza:Counters child, or null when the response carries none.
   */
  private CounterList counters = null;

  public CountersResponse(XmlElement responseElement) {
    if (hasAttribute(responseElement, "FunctionGroup")) {
      functionGroup = getAttribute(responseElement, "FunctionGroup");
    }
    if (hasAttribute(responseElement, "Function")) {
      function = getAttribute(responseElement, "Function");
    }
    if (hasAttribute(responseElement, "SequenceNumber")) {
      // An empty SequenceNumber attribute becomes 0, while a missing one stays null. Non-numeric
      // text makes Long.parseLong throw, and the whole constructor fails.
      sequenceNumber = !getAttribute(responseElement, "SequenceNumber").isEmpty() ? Long.parseLong(getAttribute(responseElement, "SequenceNumber")) : 0;
    }
    if (hasAttribute(responseElement, "ResultCode")) {
      // Follows the same rule as the sequence number: an empty ResultCode reads as 0 rather than
      // null.
      resultCode = !getAttribute(responseElement, "ResultCode").isEmpty() ? Long.parseLong(getAttribute(responseElement, "ResultCode")) : 0;
    }
    if (hasAttribute(responseElement, "TimeStamp")) {
      // Parsed with the same pattern that toElement formats with, so a timestamp that was read is
      // written back in that layout.
      timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getAttribute(responseElement, "TimeStamp"));
    }
    if (hasChild(responseElement, "talteza:PrintData")) {
      printData = new PrintData(getChild(responseElement, "talteza:PrintData"));
    }
    if (hasChild(responseElement, "talteza:Counters")) {
      // The child element is named talteza:Counters, not after the CounterList class.
      counters = new CounterList(getChild(responseElement, "talteza:Counters"));
    }
  }

  @Override
  public XmlElement toElement() {
    final XmlElement responseElement = new XmlElement("talteza:Response");
    // The talteza prefix is declared on this root for the prefixed element names written here and
    // by the children.
    setAttribute(responseElement, "xmlns:talteza", "http://www.worldline.com/");
    if (functionGroup != null) {
      setAttribute(responseElement, "FunctionGroup", functionGroup);
    }
    if (function != null) {
      setAttribute(responseElement, "Function", function);
    }
    if (sequenceNumber != null) {
      setAttribute(responseElement, "SequenceNumber", sequenceNumber.toString());
    }
    if (resultCode != null) {
      setAttribute(responseElement, "ResultCode", resultCode.toString());
    }
    if (timeStamp != null) {
      setAttribute(responseElement, "TimeStamp", timeStamp.format("yyyyMMdd'T'HHmmssZ"));
    }
    if (printData != null) {
      addChild(responseElement, "talteza:PrintData", printData);
    }
    if (counters != null) {
      addChild(responseElement, "talteza:Counters", counters);
    }
    return responseElement;
  }

  /**
   * The key name is the function and the key value is the function group, in that pairing.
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

  /**
   * Returns the stored instance, not a copy, or null when the response had no talteza:Counters
   * child.
   */
  public CounterList getCounters() {
    return counters;
  }

  public PrintData getPrintData() {
    return printData;
  }

}
