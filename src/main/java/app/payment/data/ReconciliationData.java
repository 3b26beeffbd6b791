/*
 * Immutable holder of print data, counters and a list of partial TerminalExceptions, exposing the
 * first two through getters and all three in toString.
 */
package app.payment.data;

import java.util.Collections;
import java.util.List;

public class ReconciliationData {

    private final PrintData printData;
    private final Counters counters;
    private final List<TerminalException> partialExceptions;

    public ReconciliationData(
            PrintData printData,
            Counters counters,
            List<TerminalException> partialExceptions) {
        this.printData = printData;
        this.counters = counters;
        // The list is wrapped in a read-only view rather than copied, so later changes the caller
        // makes to the passed list still show through; a null list stays null.
        this.partialExceptions = partialExceptions != null ? Collections.unmodifiableList(
                partialExceptions
        ) : null;
    }

    public Counters getCounters() {
        return counters;
    }

    public PrintData getPrintData() {
        return printData;
    }

    @Override
    public String toString() {
        return this.getClass().getCanonicalName()
               + "(" +
               "printData=" + this.printData
               + " counters=" + this.counters
               + " partialExceptions=" + this.partialExceptions
               + ")";
    }
}
