/*
 * Maps one talteza:AdditionalInfoItem element to and from an object. The element text becomes
 * text, an optional ItemTextcode attribute becomes a Long, and toElement writes both back the same
 * way.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Additional information item
 */
public class AdditionalInfoItem extends ElementAdapter {
  private String text = "";
  private Long textcode = null;

  public AdditionalInfoItem() { }

  public AdditionalInfoItem(XmlElement element) {
    this.text = element.getText();
    // An attribute that is present but empty yields 0. A missing one leaves textcode null, so
    // toElement omits it. Non-numeric text throws NumberFormatException.
    if (this.hasAttribute(element, "ItemTextcode")) {
      this.textcode = Long.valueOf(this.getAttribute(element, "ItemTextcode").isEmpty() ? 0 : Long.parseLong(this.getAttribute(element, "ItemTextcode")));
    }
  }

  @Override
  public XmlElement toElement() {
    XmlElement element = new XmlElement("talteza:AdditionalInfoItem");
    element.setText(this.text);
    if (this.textcode != null) {
      this.setAttribute(element, "ItemTextcode", this.textcode.toString());
    }
    return element;
  }

  public Long getTextcode() {
    return this.textcode;
  }

  public String getText() {
    return this.text;
  }

  public void setTextcode(Long arg) {
    this.textcode = arg;
  }

  public void setText(String arg) {
    this.text = arg;
  }
}
