/*
 * Resolves connection state labels, such as "LoggedIn", to state values using a static lookup
 * table filled at class initialization.
 */
package app.terminal.codes;

import java.util.HashMap;
import java.util.Map;

import app.domain.ConnectionState;

public final class ConnectionStateCodec {
    private static final Map<ConnectionState, String> labelsByState = new HashMap<>();
    private static final Map<String, ConnectionState> statesByLabel;

    static {
        labelsByState.put(ConnectionState.DISCONNECTED, "Disconnected");
        labelsByState.put(ConnectionState.LOGGED_OUT, "LoggedOut");
        labelsByState.put(ConnectionState.LOGGED_IN, "LoggedIn");

        statesByLabel = new HashMap<>();
        statesByLabel.put("Disconnected", ConnectionState.DISCONNECTED);
        statesByLabel.put("LoggedOut", ConnectionState.LOGGED_OUT);
        statesByLabel.put("LoggedIn", ConnectionState.LOGGED_IN);
    }

    /**
     * Returns null when the label is null, unknown or differs in case; for example, "loggedIn" or
     * "Logged In" both give null.
     */
    public static ConnectionState fromLabel(String label) {
        return statesByLabel.get(label);
    }
}
