/*
 * Collects sub-transactions for a request. Callers add them to the list from getSubTransactions,
 * and toElement writes one talteza:SubTransaction child per entry in list order.
 */
package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

public class SubTransactionList extends ElementAdapter {

  /**
   * sub-transactions of the request
   */
  private final List<SubTransaction> subTransactions = new ArrayList<>();

  @Override
  public XmlElement toElement() {
    final XmlElement transactionDataElement = new XmlElement("talteza:SubTransactionList");
    for (SubTransaction subTransaction : subTransactions) {
      addChild(transactionDataElement, "talteza:SubTransaction", subTransaction);
    }
    return transactionDataElement;
  }

  /**
   * Returns the live list, and this is the only way to add entries.
   */
  public List<SubTransaction> getSubTransactions() {
    return subTransactions;
  }

}
