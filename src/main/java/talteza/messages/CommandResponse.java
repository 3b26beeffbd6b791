/*
 * Converts a talteza:CommandResponse element into an object and back. The parsing constructor
 * reads the OrderNumber and ResponseType attributes and the CardResponse, Uid and ATR text
 * children. toElement writes back exactly the fields that are non-null, so parts missing from the
 * input stay null and are left out again after a parse followed by toElement.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Represents the command response.
 */
public class CommandResponse extends ElementAdapter {

    /**
     * All fields stay null, so toElement produces a bare talteza:CommandResponse.
     */
    public CommandResponse() {
    }

    public CommandResponse(XmlElement el) {
        if (hasAttribute(el, "OrderNumber")) {
            // An empty OrderNumber becomes 0 rather than null, and "17" gives 17. Any value that
            // is not a decimal long makes Long.parseLong throw NumberFormatException.
            this.orderNumber = getAttribute(el, "OrderNumber").isEmpty() ? 0 : Long.parseLong(getAttribute(el, "OrderNumber"));
        }

        if (hasAttribute(el, "ResponseType")) {
            this.responseType = getAttribute(el, "ResponseType");
        }

        // Only the text of each child is kept, so any attributes or nested elements inside
        // CardResponse, Uid or ATR are not written back.
        if (hasChild(el, "talteza:CardResponse")) {
            this.cardResponse = getChild(el, "talteza:CardResponse").getText();
        }

        if (hasChild(el, "talteza:Uid")) {
            this.uid = getChild(el, "talteza:Uid").getText();
        }

        if (hasChild(el, "talteza:ATR")) {
            this.atr = getChild(el, "talteza:ATR").getText();
        }
    }

    @Override
    public XmlElement toElement() {
        // No xmlns:talteza is set on this root, so the talteza prefix must be declared by an enclosing
        // element.
        XmlElement res = new XmlElement("talteza:CommandResponse");
        if (orderNumber != null) {
            // Writes the number in decimal, so an empty OrderNumber that was read as 0 comes back
            // out as "0".
            setAttribute(res, "OrderNumber", orderNumber.toString());
        }

        if (responseType != null) {
            setAttribute(res, "ResponseType", responseType);
        }

        if (cardResponse != null) {
            addTextChild(res, "talteza:CardResponse", cardResponse);
        }

        if (uid != null) {
            addTextChild(res, "talteza:Uid", uid);
        }

        if (atr != null) {
            addTextChild(res, "talteza:ATR", atr);
        }

        return res;
    }

    public String getAtr() {
        return atr;
    }

    public String getCardResponse() {
        return cardResponse;
    }

    public Long getOrderNumber() {
        return orderNumber;
    }

    public String getResponseType() {
        return responseType;
    }

    public String getUid() {
        return uid;
    }

    private Long orderNumber = null;
    private String responseType = null;
    private String cardResponse = null;
    private String uid = null;
    private String atr = null;
}
