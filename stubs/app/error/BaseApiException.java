// Stand-in for the base exception of a remote-config client library (not served here); app.error's
// exceptions extend it. Only the constructors they call.
package app.error;

public class BaseApiException extends Exception {

    public BaseApiException(String message) {
        super(message);
    }

    public BaseApiException(String message, Throwable cause) {
        super(message, cause);
    }

    public BaseApiException(String message, ErrorDetail errorDetail) {
        super(message);
    }
}
