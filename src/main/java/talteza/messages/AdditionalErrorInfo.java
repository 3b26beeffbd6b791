/*
 * Maps a talteza:AdditionalErrorInfo element to and from an object that holds the element's text
 * and an optional AdditionalErrorInfoType attribute. The parsing constructor copies both, and
 * toElement writes them back.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

public class AdditionalErrorInfo extends ElementAdapter {

    public AdditionalErrorInfo() {
    }

    public AdditionalErrorInfo(XmlElement el) {
        this.text = el.getText();
        // The attribute is optional, so type stays null when it is absent and toElement then
        // leaves it out.
        if (hasAttribute(el,"AdditionalErrorInfoType")) {
            this.type = getAttribute(el,"AdditionalErrorInfoType");
        }
    }

    @Override
    public XmlElement toElement() {
        XmlElement res = new XmlElement("talteza:AdditionalErrorInfo");
        res.setText(text);
        if (type != null) {
            setAttribute(res, "AdditionalErrorInfoType", type);
        }
        return res;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    private String text = "";
    private String type = null;
}
