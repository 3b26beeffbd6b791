package receipt;

/**
 * A command to the terminal or host failed: bad input, no connection, a timeout or a reply that
 * can't be read. Unchecked, as the clients throw it from methods without a throws clause.
 */
public class ApduException extends RuntimeException {

    public ApduException(String message) {
        super(message);
    }

    public ApduException(Throwable cause) {
        super(cause);
    }
}
