/*
 * Builds an outgoing talteza:Request element for a mobile top-up reversal. The constructor presets
 * the function group and function, and the setters may override them or add a sequence number.
 * toElement then writes only the fields that are non-null, after the namespace declaration. The
 * keyed accessors expose function as the key name, function group as the key value and sequence
 * number as the long value.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class MobileTopupReversalRequest extends KeyedElementAdapter {

  private String functionGroup = null;
  private String function = null;
  private Long sequenceNumber = null;
  private MobileTopupValue mobileTopupValue = null;

  /** Sets the fixed function group and function of this request. */
  public MobileTopupReversalRequest() {
    // Presets both attributes, so a new instance serialises them even if no setter is called.
    setFunctionGroup("FinTransaction");
    setFunction("MobileTopupReversal");
  }


  /** Creates a "Request" element. */
  @Override
  public XmlElement toElement() {
    // Builds a new element on each call, so setter calls made between calls are reflected.
    XmlElement element = new XmlElement("talteza:Request");
    // Declares the talteza prefix on the root element so that its prefixed names resolve.
    setAttribute(element, "xmlns:talteza", "http://www.worldline.com/");
    if (functionGroup != null) setAttribute(element, "FunctionGroup", functionGroup);
    if (function != null) setAttribute(element, "Function", function);
    // Stays out of the element until setSequenceNumber is called with a non-null value.
    if (sequenceNumber != null) setAttribute(element, "SequenceNumber", sequenceNumber.toString());
    if (mobileTopupValue != null) addChild(element, "talteza:MobileTopupValue", mobileTopupValue);

    return element;
  }


  /**
   * Key name comes from function and key value from function group; swapping these would change
   * how the keyed adapter sees the message.
   */
  @Override
  public String getKeyName() {
    return function;
  }

  @Override
  public String getKeyValue() {
    return functionGroup;
  }

  /**
   * Returns null until a sequence number has been set.
   */
  @Override
  public Long getLongValue() {
    return sequenceNumber;
  }

  public void setFunction(String function) {
    this.function = function;
  }

  public void setFunctionGroup(String functionGroup) {
    this.functionGroup = functionGroup;
  }

  public void setSequenceNumber(Long sequenceNumber) {
    this.sequenceNumber = sequenceNumber;
  }
}
