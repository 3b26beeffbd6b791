/*
 * Wraps the lines of a talteza:DisplayContent element. The constructor turns each
 * talteza:DisplayLine child into a DisplayLine, and toElement writes them back in list order.
 */
package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

public class DisplayContent extends ElementAdapter {

  /**
   * lines shown on the display
   */
  private final List<DisplayLine> displayLines = new ArrayList<>();

  public DisplayContent(XmlElement displayContentElement) {
    for (XmlElement element : getChildren(displayContentElement, "talteza:DisplayLine")) {
      displayLines.add(new DisplayLine(element));
    }
  }

  @Override
  public XmlElement toElement() {
    final XmlElement displayContentElement = new XmlElement("talteza:DisplayContent");
    for (DisplayLine displayLine : displayLines) {
      addChild(displayContentElement, "talteza:DisplayLine", displayLine);
    }
    return displayContentElement;
  }

  /**
   * Returns the live list, so lines added or removed here change what toElement writes.
   */
  public List<DisplayLine> getDisplayLines() {
    return displayLines;
  }

}
