/*
 * Collects the talteza:Receipt and talteza:ReceiptItems children of a talteza:PrintData element
 * into two separate lists. The lists can be filled by parsing or by callers through the modifiable
 * getters, and toElement writes each list back in order.
 */
package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

public class PrintData extends ElementAdapter {

  private final List<Receipt> receipts = new ArrayList<>();
  private final List<ReceiptItems> receiptItems = new ArrayList<>();


  public PrintData() {
  }

  public PrintData(XmlElement element) {
    // Each name is collected in its own pass, so the relative order between Receipt and
    // ReceiptItems children in the input is not kept.
    for (XmlElement child : getChildren(element, "talteza:Receipt")) receipts.add(new Receipt(child));
    for (XmlElement child : getChildren(element, "talteza:ReceiptItems")) receiptItems.add(new ReceiptItems(child));
  }


  /** Creates a "PrintData" element. */
  @Override
  public XmlElement toElement() {
    XmlElement element = new XmlElement("talteza:PrintData");

    // All Receipt children are written before any ReceiptItems: an input ordered ReceiptItems,
    // Receipt comes back as Receipt, ReceiptItems.
    for (Receipt receipt : receipts) addChild(element, "talteza:Receipt", receipt);
    for (ReceiptItems item : receiptItems) addChild(element, "talteza:ReceiptItems", item);

    return element;
  }


  /** Returns the list of "Receipt" elements. Modifiable. */
  public List<Receipt> getReceipts() {
    return receipts;
  }

  /** Returns the list of "ReceiptItems" elements. Modifiable. */
  public List<ReceiptItems> getReceiptItems() {
    return receiptItems;
  }
}
