package payment.routing;

/**
 * Card Route utilities
 */
public class RouteUtils {
    private static final String RENMERA_HOST_PREFIX = "90";

    /**
     * Returns "Renmera" only when the id starts with "90", e.g. "90123" gives "Renmera" and "12345"
     * gives null. A null id or one shorter than two characters throws.
     */
    public static String parseRenmeraHost(final String paymentId) {
        final String omnichannelPrefix = paymentId.substring(0, 2);
        switch (omnichannelPrefix) {
            case RENMERA_HOST_PREFIX:
                return "Renmera";
            default:

                return null;
        }
    }

    public enum TrxSource {
        SOURCE_SIX,
        SOURCE_EP2,
        SOURCE_SPECIAL
    }

    public enum PaymentRefType {
        REFTYPE_PAYMENT_ID
    }
}
