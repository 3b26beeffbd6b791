/*
 * Holds a mobile top-up value parsed from an incoming talteza:MobileTopupValue element: issuer
 * name, card reference, application expiry date and a list of Amount children, which toElement
 * writes back in the same order.
 */
package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.DateTime;
import xml.ElementAdapter;
import xml.XmlElement;

public class MobileTopupValue extends ElementAdapter {
    /**
     * Final and created empty, so getAmounts never returns null, and because it returns this live
     * list, changes made through it show up in the next toElement.
     */
    final private List<Amount> amounts = new ArrayList<>();
    private String issuerName = null;
    private String cardRef = null;
    private DateTime appExpirationDate = null;
    public MobileTopupValue() {
    }
    public MobileTopupValue(XmlElement e) {
        if (hasAttribute(e, "IssuerName")) {this.issuerName = getAttribute(e, "IssuerName");}
        if (hasAttribute(e, "CardRef")) {this.cardRef = getAttribute(e, "CardRef");}
        // The expiry is read and written with the same MMyy pattern, so changing one side without
        // the other breaks round-tripping.
        if (hasAttribute(e, "AppExpirationDate")) {this.appExpirationDate = new DateTime("MMyy", getAttribute(e, "AppExpirationDate"));}
        for (var i : getChildren(e, "talteza:Amount")) {
            this.amounts.add(new Amount(i));
        }
    }
    @Override
    public XmlElement toElement() {
        XmlElement result = new XmlElement("talteza:MobileTopupValue");
        if (issuerName != null) {setAttribute(result, "IssuerName", issuerName);}
        if (cardRef != null) {setAttribute(result, "CardRef", cardRef);}
        if (appExpirationDate != null) {setAttribute(result, "AppExpirationDate", appExpirationDate.format("MMyy"));}
        for (var i : amounts) {
            addChild(result, "talteza:Amount", i);
        }
        return result;
    }
    public List<Amount> getAmounts() {
        return amounts;
    }
    public DateTime getAppExpirationDate() {
        return appExpirationDate;
    }
    public String getCardRef() {
        return cardRef;
    }
    public String getIssuerName() {
        return issuerName;
    }
}
