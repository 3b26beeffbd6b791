package payment.routing;

import java.net.SocketException;

import app.domain.ConnectMode;

import app.payment.data.Terminal;

import connection.TerminalConnection;
import connection.TerminalConnectionFactory;
import connection.TerminalConnector;

import config.TerminalSettings;

/**
 * Holds at most one connection. Each connect must be followed by disconnect before connecting
 * again.
 */
public abstract class AbstractTerminalConnector extends TerminalNotifier implements TerminalConnector {

    public static final String LOG_TAG = "o9.b";

    /**
     * The connection to the terminal.
     */
    private TerminalConnection connection = null;
    /**
     * The unique constructor.
     * 
     * @param terminal The linked terminal device.
     * @param settings The terminal settings.
     */
    public AbstractTerminalConnector(Terminal terminal, TerminalSettings settings) {
        super(terminal, settings);
    }
    /**
     * Opens a connection to the terminal, created by the factory matching the
     * configured connection mode.
     * @param auto Passed to the connection when connecting
     * @throws SocketException
     */
    private void connectTerminal(boolean auto) throws SocketException {
        logger.entering(LOG_TAG, "commConnect", auto);

        // A second connect without a disconnect in between fails rather than replacing the open
        // connection.
        if (connection != null) {
            throw new IllegalStateException("Already connected to terminal");
        }

        logger.info("Connecting to terminal " + getTerminal().getSettings().getTerminalAddress());

        // Socket is the fallback for any mode other than PCL or INTENT.
        String factoryName = "socket";
        if (getTerminal().getSettings().getConnectionMode() == ConnectMode.PCL) {
            factoryName = "pcl";
        }
        else if (getTerminal().getSettings().getConnectionMode() == ConnectMode.INTENT) {
            factoryName = "intent";
        }

        // Look for a factory that can create a connection for the specified
        // connection mode
        TerminalConnectionFactory factory = TerminalConnectionFactory.getFactory(factoryName);
        // Create new connection using the specified factory
        connection = factory.createConnection(getTerminal(), getTerminal().getSettings(), this);
        // This runs after the field is set. If it throws, isConnected stays true until disconnect
        // clears the field.
        connection.connect(auto);

        logger.exiting(LOG_TAG, "commConnect");
    }
    /**
     * Connect to terminal with auto mode disabled.
     * @throws SocketException 
     */
    public void connect() throws SocketException {
        connectTerminal(false);
    }
    /**
     * Disconnect from the terminal, if connected.
     */
    public void disconnect() {
        logger.entering(LOG_TAG, "commDisconnect");

        // This does nothing when not connected. Clearing the field allows a later connect.
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }

        logger.exiting(LOG_TAG, "commDisconnect");
    }

    protected TerminalConnection getConnection() {
        return connection;
    }

    protected boolean isConnected() {
        return connection != null;
    }
}
