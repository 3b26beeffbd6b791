/*
 * Contract for building a list of ReceiptValue rows from a Terminal and ReceiptData.
 */
package receipt2;

import app.payment.data.ReceiptData;
import app.payment.data.ReceiptValue;
import app.payment.data.Terminal;

import java.util.List;

public interface RowSource {
	public List<ReceiptValue> buildRows(Terminal brandConfig, ReceiptData transaction);
}
