package api;

/**
 * HTTP status codes the Saferpay JSON API answers with.
 */
public enum HttpStatus {
    OK(200),
    VALIDATION_ERROR(400),
    AUTHENTICATION_FAILED(401),
    REQUEST_FAILED(402),
    ACCESS_DENIED(403),
    NOT_ACCEPTABLE(406),
    UNSUPPORTED_MEDIA_TYPE(415),
    INTERNAL_ERROR(500);

    public final int code;

    HttpStatus(int code) {
        this.code = code;
    }

    /**
     * Returns null for a code not listed here.
     */
    public static HttpStatus fromCode(int code) {
        for (HttpStatus status : values()) {
            if (status.code == code)
                return status;
        }
        return null;
    }
}
