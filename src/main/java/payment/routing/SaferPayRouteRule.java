package payment.routing;

import app.domain.TransactionType;

/**
 * Route rule matching transaction reference numbers
 */
public class SaferPayRouteRule {

    /**
     * Matching data (Rule)
     */
    private SixTrxRefNum.SixSource source;
    private long trxId;
    private SixTrxRefNum.SixRefType refType;
    private TransactionType txType;

    /**
     * Target Data (Target)
     */
    private TerminalNotifier backend;

    /**
     * Constructor for matching rule
     *
     * <p>The rule is applied only if all fields match. A field declared as -1 or null will be ignored
     **/
    public SaferPayRouteRule(SixTrxRefNum.SixSource trxSrc,
                             long acqTrxId, SixTrxRefNum.SixRefType refType,
                             TransactionType txType, TerminalNotifier backend) {
        // Fields start as wildcards (null and -1) before the backend check; a null backend then
        // aborts construction with IllegalArgumentException.
        this.source = null;
        this.trxId = -1;
        this.refType = null;
        this.txType = null;
        this.backend = null;

        if (backend == null) {
            throw new java.lang.IllegalArgumentException();
        }

        this.source = trxSrc;
        this.trxId = acqTrxId;
        this.refType = refType;
        this.txType = txType;
        this.backend = backend;
    }

    public TerminalNotifier getBackend() {
        return backend;
    }

    /**
     * Null fields and an id of -1 act as wildcards, so a rule can never demand the id -1 itself. A
     * null txType argument also skips the type check, so type-specific rules match any transaction
     * whose type is unknown. A null ref throws.
     */
    public boolean matches(SixTrxRefNum ref, TransactionType txType) {
        if (this.source != null && ref.getSource() != this.source) {
            return false;
        }
        if (this.trxId != -1 && ref.getTrxId() != this.trxId) {
            return false;
        }
        if (this.refType != null && ref.getRefType() != this.refType) {
            return false;
        }
        if (this.txType != null && txType != null && this.txType != txType) {
            return false;
        }
        return true;
    }
}
