/*
 * Builds an outgoing talteza:Request for the Admin group's Logout function. The constructor
 * presets the group and function, and a caller may add a sequence number. toElement then writes
 * only the non-null values as attributes, while the keyed accessors report function, group and
 * sequence number to KeyedElementAdapter.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Request for administrative function of type logout
 */
public class AdminLogoutRequest extends KeyedElementAdapter {
  private String functionGroup = null;
  private String function = null;
  private Long sequenceNumber = null;

  public AdminLogoutRequest() {
    this.setFunctionGroup("Admin");
    this.setFunction("Logout");
  }

  @Override
  public XmlElement toElement() {
    XmlElement element = new XmlElement("talteza:Request");
    this.setAttribute(element, "xmlns:talteza", "http://www.worldline.com/");
    if (this.functionGroup != null) {
      this.setAttribute(element, "FunctionGroup", this.functionGroup);
    }
    if (this.function != null) {
      this.setAttribute(element, "Function", this.function);
    }
    if (this.sequenceNumber != null) {
      this.setAttribute(element, "SequenceNumber", this.sequenceNumber.toString());
    }
    return element;
  }

  /**
   * Returns the function, not the group, while getKeyValue returns the group. By default callers
   * therefore see Logout as the key name and Admin as the key value.
   */
  @Override
  public String getKeyName() {
    return this.function;
  }

  @Override
  public String getKeyValue() {
    return this.functionGroup;
  }

  @Override
  public Long getLongValue() {
    return this.sequenceNumber;
  }

  public void setFunction(String arg) {
    this.function = arg;
  }

  public void setFunctionGroup(String arg) {
    this.functionGroup = arg;
  }

  public void setSequenceNumber(Long arg) {
    this.sequenceNumber = arg;
  }
}
