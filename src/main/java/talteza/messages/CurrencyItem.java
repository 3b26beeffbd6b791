/*
 * Wraps a talteza:CurrencyItem element whose text is the value, plus an optional CurrencyType
 * field, and writes it back through toElement.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

public class CurrencyItem extends ElementAdapter {

    /**
     * Starts as an empty string, so the no-argument constructor produces an element with empty
     * text and no CurrencyType.
     */
    private String value = "";
    private String currencyType = null;

    public CurrencyItem() {
    }

    public CurrencyItem(XmlElement element) {
        value = element.getText();
        if (hasElement(element, "CurrencyType")) {
            currencyType = getElementText(element, "CurrencyType");
        }
    }

    @Override
    public XmlElement toElement() {
        XmlElement element = new XmlElement("talteza:CurrencyItem");
        element.setText(value);
        if (currencyType != null) {
            addField(element, "CurrencyType", currencyType);
        }
        return element;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public String getValue() {
        return value;
    }
}
