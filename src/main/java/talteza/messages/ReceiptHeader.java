/*
 * One receipt header line, made of the element text plus an optional line number, read from or
 * written to talteza:ReceiptHeader.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

public class ReceiptHeader extends ElementAdapter {
    private String text = "";
    private Long lineNum = null;
    public ReceiptHeader() {
    }
    public ReceiptHeader(XmlElement e) {
        this.text = e.getText();
        // LineNum="" becomes 0 and "3" becomes 3L, while an absent attribute leaves lineNum null,
        // so no LineNum is written back.
        if (hasAttribute(e, "LineNum")) {this.lineNum = !getAttribute(e, "LineNum").isEmpty() ? Long.parseLong(getAttribute(e, "LineNum")) : 0L;}
    }
    @Override
    public XmlElement toElement() {
        XmlElement result = new XmlElement("talteza:ReceiptHeader");
        result.setText(text);
        if (lineNum != null) {setAttribute(result, "LineNum", lineNum.toString());}
        return result;
    }
    public Long getLineNum() {
        return lineNum;
    }
    public String getText() {
        return text;
    }
}
