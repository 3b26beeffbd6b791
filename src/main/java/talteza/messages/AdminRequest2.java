/*
 * Builds the outgoing talteza:Request root for an admin call, and nothing here reads it back. The
 * constructor presets the function group and function, and the setters may replace them or add a
 * sequence number. toElement writes each non-null value as an attribute. The three
 * KeyedElementAdapter overrides expose function, function group and sequence number as key name,
 * key value and long value.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class AdminRequest2 extends KeyedElementAdapter {

  /**
   * e.g. 'Admin'
   */
  private String functionGroup = null;
  /**
   * e.g. 'OpenReader'
   */
  private String function = null;
  /**
   * sequence number of the request
   */
  private Long sequenceNumber = null;

  /**
   * Presets "Admin" and "OpenReader". sequenceNumber stays null, so no SequenceNumber attribute is
   * written until setSequenceNumber is called.
   */
  public AdminRequest2() {
    setFunctionGroup("Admin");
    setFunction("OpenReader");
  }

  @Override
  public XmlElement toElement() {
    final XmlElement requestElement = new XmlElement("talteza:Request");
    setAttribute(requestElement, "xmlns:talteza", "http://www.worldline.com/");
    if (functionGroup != null) {
      setAttribute(requestElement, "FunctionGroup", functionGroup);
    }
    if (function != null) {
      setAttribute(requestElement, "Function", function);
    }
    if (sequenceNumber != null) {
      setAttribute(requestElement, "SequenceNumber", sequenceNumber.toString());
    }
    return requestElement;
  }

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
