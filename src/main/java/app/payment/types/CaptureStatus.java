package app.payment.types;

/**
 * Status of a Saferpay capture answer.
 */
public enum CaptureStatus {
    CAPTURED,
    PENDING;

    /**
     * Returns null for a status not listed here.
     */
    public static CaptureStatus fromValue(String value) {
        for (CaptureStatus status : values()) {
            if (status.name().equals(value))
                return status;
        }
        return null;
    }
}
