package app.error;

/**
 * Error thrown in case the fetch was throttled.
 */
public class ThrottledException extends BaseApiException {

    private final long retryAfter;

    /**
     * Delegates with a fixed default message; retryAfter is stored unchanged.
     */
    public ThrottledException(long retryAfter) {
        this("Fetch was throttled.", retryAfter);
    }

    public ThrottledException(String message, long retryAfter) {
        super(message);
        this.retryAfter = retryAfter;
    }

}
