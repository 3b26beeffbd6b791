package receipt;

import javax.net.ssl.SSLSocketFactory;
import logging.Logger2;
import logging.LoggerFactory;

/**
 * Common base of the ECR clients (ZVT terminal, TECS host): the connection settings, the version,
 * and the commands the app calls on either client.
 */
public abstract class VersionInfo {

    protected Logger2 logger = LoggerFactory.getLogger();
    protected String tid;
    protected String password;
    protected String host;
    protected int port;
    protected int timeout;
    protected boolean ssl;
    protected String language;
    protected String currency;
    /**
     * Transaction id of the last purchase that ended without an exception; null before.
     */
    protected String lastTransactionId;

    protected VersionInfo(String tid, String password, String host, int port, int timeout, boolean ssl, String language) {
        this(tid, password, host, port, timeout, ssl, language, "EUR");
    }

    protected VersionInfo(String tid, String password, String host, int port, int timeout, boolean ssl, String language,
                          String currency) {
        this.tid = tid;
        this.password = password;
        this.host = host;
        this.port = port;
        this.timeout = timeout;
        this.ssl = ssl;
        this.language = language;
        this.currency = currency;
    }

    /**
     * The version in the jar's manifest, or null when run from classes (callers print a
     * placeholder then).
     */
    public static String getVersion() {
        return VersionInfo.class.getPackage() == null ? null : VersionInfo.class.getPackage().getImplementationVersion();
    }

    protected SSLSocketFactory getSslSocketFactory() {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }

    /**
     * Opens communication with the terminal. A host needs none: each request carries its own
     * credentials, so the base answers an empty receipt.
     */
    public TerminalReceipt register() {
        return new TerminalReceipt();
    }

    public abstract TerminalReceipt closeBatch(int clientId);

    public abstract TerminalReceipt purchase(String txId, String currency, double amount, double tip, String reference,
                                             int clientId, boolean preAuth);

    /**
     * Closes the batch (end of day) for the first client.
     */
    public TerminalReceipt closeBatch() {
        return closeBatch(1);
    }

    public String getLastTransactionId() {
        return lastTransactionId;
    }

    /**
     * A card purchase of amount plus tip in the client's currency, without reference, for the
     * first client.
     */
    public TerminalReceipt purchase(String txId, double amount, double tip) {
        return purchase(txId, currency, amount, tip, "", 1, false);
    }
}
