package connection;

import app.domain.ErrorCode;

/**
 * Receives the events of a {@link TerminalConnection}.
 */
public interface TerminalConnector {

    void onConnected();

    void onConnectionFailed(ErrorCode errorCode);

    void onMessageReceived(byte[] message);

    void onDisconnected();
}
