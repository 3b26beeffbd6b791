package payment.routing;

/**
 * Card Route Rule
 */
public class CardRouteRule {

    /**
     * Decision Data (Rule)
     */
    private TransactionReference.ReferenceType matchKey;

    /**
     * Target Data (Target)
     */
    private TerminalNotifier route;

    public TerminalNotifier getRoute() {
        return route;
    }

    /**
     * Matches on reference type alone, by enum identity. A null ref throws NullPointerException.
     */
    public boolean matches(TransactionReference ref) {
        return ref.getType() == this.matchKey;
    }
}
