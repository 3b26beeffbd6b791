/*
 * Holds a feature as the element's text plus an optional FeatureType child; the XmlElement
 * constructor reads both and toElement writes them back as talteza:Feature, leaving FeatureType
 * out while it is null.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

public class Feature extends ElementAdapter {

    /**
     * Empty by default, so a no-argument instance serializes with empty text.
     */
    private String value = "";
    private String featureType = null;

    public Feature() {

    }

    public Feature(XmlElement element) {
        this.value = element.getText();
        if (hasValue(element, "FeatureType"))
            this.featureType = getChildText(element, "FeatureType");
    }

    @Override
    public XmlElement toElement() {
        XmlElement result = new XmlElement("talteza:Feature");
        result.setText(this.value);
        if (this.featureType != null)
            this.addValue(result, "FeatureType", this.featureType);
        return result;
    }

    public String getFeatureType() {
        return this.featureType;
    }

    public String getValue() {
        return this.value;
    }

}
