package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Print settings for a request, write-only. Each field is an optional attribute omitted when null,
 * so with no setter called this yields a bare talteza:PrintOptions element.
 */
public class PrintOptions extends ElementAdapter {

  /**
   * e.g. Customer
   */
  private String recipient = null;
  /**
   * e.g. 'ASCII'
   */
  private String printFormat = null;
  /**
   * e.g. 56 (= 56 characters per line)
   */
  private Long printWidth = null;
  private Long printFlags = null;

  @Override
  public XmlElement toElement() {
    final XmlElement printOptionsElement = new XmlElement("talteza:PrintOptions");
    if (recipient != null) {
      setAttribute(printOptionsElement, "Recipient", recipient);
    }
    if (printFormat != null) {
      setAttribute(printOptionsElement, "PrintFormat", printFormat);
    }
    if (printWidth != null) {
      // Written as a decimal string, so 56 becomes PrintWidth="56".
      setAttribute(printOptionsElement, "PrintWidth", printWidth.toString());
    }
    if (printFlags != null) {
      setAttribute(printOptionsElement, "PrintFlags", printFlags.toString());
    }
    return printOptionsElement;
  }

  public void setPrintFlags(Long printFlags) {
    this.printFlags = printFlags;
  }

  public void setPrintFormat(String printFormat) {
    this.printFormat = printFormat;
  }

  public void setPrintWidth(Long printWidth) {
    this.printWidth = printWidth;
  }

  public void setRecipient(String recipient) {
    this.recipient = recipient;
  }

}
