/*
 * Merges reconciliation replies from several terminals into one result. Receipts, receipt items
 * and brand totals from each reply are appended to running lists, and failures go to an error
 * list. count records how many replies have arrived.
 */
package payment.routing;

import java.util.ArrayList;
import java.util.List;

import app.domain.ShiftType;
import app.payment.data.BrandTotals;
import app.payment.data.Counters;
import app.payment.data.PrintData;
import app.payment.data.ReceiptData;
import app.payment.data.ReceiptValue;
import app.payment.data.ReconciliationData;
import app.payment.data.TerminalException;

public class ResponseAggregator {

    private int count = 0;

    private final List<ReceiptValue> headers = new ArrayList<>();
    private final List<ReceiptData> cookies = new ArrayList<>();
    private final List<BrandTotals> extensions = new ArrayList<>();
    private final List<TerminalException> errors = new ArrayList<>();

    /**
     * Each error or result raises count by exactly one, whatever it contains, so count tracks
     * replies and not receipts: one reply with three receipts plus one error gives 2.
     */
    public void addError(TerminalException value) {
        errors.add(value);
        ++count;
    }

    /**
     * Missing print data or counters are skipped, but the reply is still counted.
     */
    public void addResult(ReconciliationData result) {
        final PrintData printData = result.getPrintData();
        if (printData != null) {
            headers.addAll(printData.getReceipts());
            cookies.addAll(printData.getReceiptItems());
        }
        final Counters counter = result.getCounters();
        if (counter != null) {
            extensions.addAll(counter.getCounters());
        }
        ++count;
    }

    /**
     * The totals carry the given shift type and sequence; the composite caller passes BALANCE and
     * 0.
     */
    public ReconciliationData buildResult(ShiftType shiftNumber, int invoiceSeq) {
        return new ReconciliationData(new PrintData(headers, cookies),
                new Counters(shiftNumber, invoiceSeq, extensions), errors);
    }

    public int getCount() {
        return count;
    }
}
