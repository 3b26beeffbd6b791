/*
 * Wraps a list of MobileTopupValue entries. The constructor builds one entry per child, and
 * toElement writes each back under talteza:MobileTopupValueList in list order, so an empty list
 * gives an element with no children.
 */
package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

public class MobileTopupValueList extends ElementAdapter {

    private final List<MobileTopupValue> mobileTopupValues = new ArrayList<MobileTopupValue>();

    /**
     * Keeps every talteza:MobileTopupValue child in document order, duplicates included. If there
     * are none, the list is empty.
     */
    public MobileTopupValueList(XmlElement element) {
        for (XmlElement child : this.getChildElements(element, "talteza:MobileTopupValue"))
            this.mobileTopupValues.add(new MobileTopupValue(child));
    }

    @Override
    public XmlElement toElement() {
        XmlElement result = new XmlElement("talteza:MobileTopupValueList");
        for (MobileTopupValue item : this.mobileTopupValues)
            this.addElement(result, "talteza:MobileTopupValue", item);
        return result;
    }

    /**
     * Returns the internal list itself, so entries a caller adds or removes show up in the next
     * toElement.
     */
    public List<MobileTopupValue> getMobileTopupValues() {
        return this.mobileTopupValues;
    }

}
