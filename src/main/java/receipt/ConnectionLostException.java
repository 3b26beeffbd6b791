package receipt;

/**
 * The connection to the host broke or timed out while a request was open, so the transaction may
 * need cleanup.
 */
public class ConnectionLostException extends RuntimeException {

    public ConnectionLostException(Throwable cause) {
        super(cause);
    }
}
