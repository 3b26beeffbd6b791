/*
 * Wraps a message, plus optionally a cause or an ErrorDetail, in an exception that also carries a
 * numeric error code.
 */
package app.error;

public class ApiException extends BaseApiException {

    private final int errorCode;

    public ApiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ApiException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public ApiException(int errorCode, String message, ErrorDetail errorDetail) {
        super(message, errorDetail);
        this.errorCode = errorCode;
    }

    public ApiException(String message, ErrorDetail errorDetail) {
        super(message, errorDetail);
        // With no code supplied, the field is set to -1, and getErrorCode then returns -1.
        this.errorCode = -1;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

}
