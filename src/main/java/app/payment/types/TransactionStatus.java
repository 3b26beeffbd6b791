package app.payment.types;

/**
 * Status of a Saferpay transaction.
 */
public enum TransactionStatus {
    AUTHORIZED,
    CANCELED,
    CAPTURED,
    PENDING;

    /**
     * Returns null for a status not listed here.
     */
    public static TransactionStatus fromValue(String value) {
        for (TransactionStatus status : values()) {
            if (status.name().equals(value))
                return status;
        }
        return null;
    }
}
