/*
 * Holds a routing rule: a source, transaction id, payment reference type and transaction type,
 * paired with the TerminalNotifier that serves them; all fields are final.
 */
package payment.routing;

import app.domain.TransactionType;

/**
 * Alternate Route Rule
 */
public class AlternateRouteRule {
    private final RouteUtils.TrxSource source;
    private final long trxId;
    private final RouteUtils.PaymentRefType refType; /* Well just one type at the moment! */
    private final TransactionType txType;
    private final TerminalNotifier backend;

    public AlternateRouteRule(RouteUtils.TrxSource trxSrc, long acqTrxId, RouteUtils.PaymentRefType refType, TransactionType txType,
                              TerminalNotifier backend) {
        // Only backend is checked; null or -1 values are stored as given.
        if (backend == null) {
            throw new java.lang.IllegalArgumentException("backend is null");
        }
        this.source = trxSrc;
        this.trxId = acqTrxId;
        this.refType = refType;
        this.txType = txType;
        this.backend = backend;
    }
}
