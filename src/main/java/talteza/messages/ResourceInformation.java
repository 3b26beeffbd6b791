/*
 * Reads resource information from an element and rebuilds it. Reason is copied as text, a CardData
 * child is parsed into its own object, and InputValue is kept as text; toElement writes them in
 * that order under talteza:ResourceInformation. Only getters exist, so state comes from the parsed
 * element.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Reason is a plain-named value, while CardData and InputValue are talteza-prefixed children. Absent
 * children leave their fields null and are left out by toElement.
 */
public class ResourceInformation extends ElementAdapter {

    private String reason = null;
    private CardData cardData = null;
    private String inputValue = null;

    public ResourceInformation(XmlElement element) {
        if (hasValue(element, "Reason"))
            this.reason = getChildText(element, "Reason");
        if (hasElement(element, "talteza:CardData"))
            this.cardData = new CardData(getChildElement(element, "talteza:CardData"));
        // InputValue is stored as a plain string, so toElement writes it with addQualifiedValue
        // rather than addElement.
        if (hasElement(element, "talteza:InputValue"))
            this.inputValue = getChildElement(element, "talteza:InputValue").getText();
    }

    @Override
    public XmlElement toElement() {
        XmlElement result = new XmlElement("talteza:ResourceInformation");
        if (this.reason != null)
            this.addValue(result, "Reason", this.reason);
        // CardData is passed to addElement as an object, not as text.
        if (this.cardData != null)
            this.addElement(result, "talteza:CardData", this.cardData);
        if (this.inputValue != null)
            this.addQualifiedValue(result, "talteza:InputValue", this.inputValue);
        return result;
    }

    public CardData getCardData() {
        return this.cardData;
    }

    public String getInputValue() {
        return this.inputValue;
    }

    public String getReason() {
        return this.reason;
    }

}
