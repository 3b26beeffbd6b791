/*
 * Holds a read-only snapshot of a terminal: its name, DCC availability, payment protocol, acquirer
 * id, last init time, and lists of applications and currencies. The constructor sets every field
 * once, and toString formats them for display.
 */
package app.payment.data;

import app.domain.InterfaceType;
import java.util.Collections;
import java.util.List;

/**
 * Describes details of the terminal.
 */

public class TerminalInfo
{
    private final String terminalName;
    private final boolean dccAvailable;
    private final InterfaceType paymentProtocol;
    private final long acqId;
    private final Timestamp lastInitDate;
    private final java.util.List<AmountDcc> applications;
    private final java.util.List<CurrencyInfo> currencies;

    public TerminalInfo(String terminalName, boolean dccAvailable, InterfaceType paymentProtocol, long acqId, Timestamp lastInitDate, java.util.List<AmountDcc> applications, java.util.List<CurrencyInfo> currencies)
    {
        this.terminalName = terminalName;
        this.dccAvailable = dccAvailable;
        this.paymentProtocol = paymentProtocol;
        this.acqId = acqId;
        this.lastInitDate = lastInitDate;
        // The unmodifiable wrapper blocks writes through this object, but it is a view and not a
        // copy. Later changes to the caller's list still show through, and a null list throws
        // NullPointerException here.
        this.applications = Collections.unmodifiableList(applications);
        this.currencies = Collections.unmodifiableList(currencies);
    }

    @Override
    public String toString()
    {
        // Both lists are printed with their own toString, so each element's toString is used.
        return getClass().getCanonicalName() +
                "(name='" +
                terminalName +
                "' dccAvailable=" +
                dccAvailable +
                " paymentProtocol=" +
                paymentProtocol +
                " acqId=" +
                acqId +
                " lastInitDate=" + lastInitDate +
                " applications=" + applications +
                " currencies=" + currencies +
                ")";
    }
}
