/*
 * Reads a talteza:ConfigData element into a list of receipt headers and an optional language, and
 * can write the same shape back.
 */
package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Configuration data
 */
public class ConfigData extends ElementAdapter {
  /**
   * Final and filled by the constructor, one entry per ReceiptHeader child in document order.
   * getReceiptHeaders returns this same list, so changes made through it show up in toElement.
   */
  private final List<ReceiptHeader> receiptHeaders = new ArrayList<ReceiptHeader>();
  private String language = null;

  public ConfigData(XmlElement element) {
    List<XmlElement> temp1 = this.getElements(element, "talteza:ReceiptHeader");
    for (XmlElement child : temp1) {
      this.receiptHeaders.add(new ReceiptHeader(child));
    }
    // A missing Language child leaves language null, and toElement then omits it.
    if (this.hasElement(element, "talteza:Language")) {
      this.language = this.getElement(element, "talteza:Language").getText();
    }
  }

  @Override
  public XmlElement toElement() {
    XmlElement element = new XmlElement("talteza:ConfigData");
    for (ReceiptHeader child : this.receiptHeaders) {
      this.addElement(element, "talteza:ReceiptHeader", child);
    }
    if (this.language != null) {
      this.addTextElement(element, "talteza:Language", this.language);
    }
    return element;
  }

  public String getLanguage() {
    return this.language;
  }

  public List<ReceiptHeader> getReceiptHeaders() {
    return this.receiptHeaders;
  }
}
