/*
 * Holds one statistic as raw element text plus an optional StatisticType attribute, parsed from a
 * talteza:Statistic element or created empty, and written back unchanged.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

public class Statistic extends ElementAdapter {

  /**
   * Defaults to an empty string rather than null, so toElement can always set the text, even on an
   * instance made with the no-argument constructor.
   */
  private String statisticValue = "";
  private String statisticType = null;


  public Statistic() {
  }

  public Statistic(XmlElement element) {
    // The text is stored verbatim with no numeric parsing, so any content, including an empty
    // string, is accepted.
    statisticValue = element.getText();
    if (hasAttribute(element, "StatisticType")) statisticType = getAttribute(element, "StatisticType");
  }


  /** Creates a "Statistic" element. */
  @Override
  public XmlElement toElement() {
    XmlElement element = new XmlElement("talteza:Statistic");

    element.setText(statisticValue);

    // StatisticType is written only when it was present in the parsed element.
    if (statisticType != null) setAttribute(element, "StatisticType", statisticType);

    return element;
  }


  public String getStatisticType() {
    return statisticType;
  }

  public String getStatisticValue() {
    return statisticValue;
  }
}
