package connection;

import java.io.IOException;
import java.net.SocketException;

/**
 * One transport to the terminal, made by the {@link TerminalConnectionFactory} registered for the
 * connection mode. Events come back through the {@link TerminalConnector} it was created with.
 */
public interface TerminalConnection {

    /**
     * Starts connecting in the background; the outcome is reported to the connector.
     */
    void connect(boolean listen) throws SocketException;

    void disconnect();

    /**
     * Sends one message to the terminal.
     */
    void send(int streamId, byte[] message) throws IOException;
}
