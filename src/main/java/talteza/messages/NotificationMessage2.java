/*
 * Reads an incoming notification element into its group, its function and an optional third-party
 * app payload, and rebuilds it with toElement. It holds no sequence number, so unlike the request
 * and response classes it does not override getLongValue.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Notification carrying a third party app payload
 */
public class NotificationMessage2 extends KeyedElementAdapter {
  private String functionGroup = null;
  private String function = null;
  private ThirdPartyAppPayload thirdPartyAppPayload = null;

  /**
   * The root element's name is not checked. Any element is accepted, and missing parts leave their
   * fields null.
   */
  public NotificationMessage2(XmlElement element) {
    if (this.hasAttribute(element, "FunctionGroup")) {
      this.functionGroup = this.getAttribute(element, "FunctionGroup");
    }
    if (this.hasAttribute(element, "Function")) {
      this.function = this.getAttribute(element, "Function");
    }
    // Only one payload child is read.
    if (this.hasElement(element, "talteza:ThirdPartyAppPayload")) {
      this.thirdPartyAppPayload = new ThirdPartyAppPayload(this.getElement(element, "talteza:ThirdPartyAppPayload"));
    }
  }

  @Override
  public XmlElement toElement() {
    // The root element is talteza:Notification rather than Request or Response. Only the three
    // fields read are written back.
    XmlElement element = new XmlElement("talteza:Notification");
    this.setAttribute(element, "xmlns:talteza", "http://www.worldline.com/");
    if (this.functionGroup != null) {
      this.setAttribute(element, "FunctionGroup", this.functionGroup);
    }
    if (this.function != null) {
      this.setAttribute(element, "Function", this.function);
    }
    if (this.thirdPartyAppPayload != null) {
      this.addElement(element, "talteza:ThirdPartyAppPayload", this.thirdPartyAppPayload);
    }
    return element;
  }

  /**
   * The key name is the function and the key value is the group, both as read, and null if those
   * attributes were absent.
   */
  @Override
  public String getKeyName() {
    return this.function;
  }

  @Override
  public String getKeyValue() {
    return this.functionGroup;
  }

  public ThirdPartyAppPayload getThirdPartyAppPayload() {
    return this.thirdPartyAppPayload;
  }
}
