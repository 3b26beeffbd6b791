/*
 * Holds one receipt line as the element's text with optional ReceiptItemType and Recipient
 * children. The XmlElement constructor reads them, and toElement writes talteza:ReceiptItem back,
 * skipping null children. The no-argument constructor leaves empty text and no children.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

public class ReceiptItem extends ElementAdapter {

    private String value = "";
    private String receiptItemType = null;
    private String recipient = null;

    public ReceiptItem() {

    }

    public ReceiptItem(XmlElement element) {
        // Text is copied as returned by getText, with no trimming or conversion here.
        this.value = element.getText();
        if (hasValue(element, "ReceiptItemType"))
            this.receiptItemType = getChildText(element, "ReceiptItemType");
        if (hasValue(element, "Recipient"))
            this.recipient = getChildText(element, "Recipient");
    }

    @Override
    public XmlElement toElement() {
        XmlElement result = new XmlElement("talteza:ReceiptItem");
        result.setText(this.value);
        if (this.receiptItemType != null)
            this.addValue(result, "ReceiptItemType", this.receiptItemType);
        if (this.recipient != null)
            this.addValue(result, "Recipient", this.recipient);
        return result;
    }

    public String getReceiptItemType() {
        return this.receiptItemType;
    }

    public String getRecipient() {
        return this.recipient;
    }

    public String getValue() {
        return this.value;
    }

}
