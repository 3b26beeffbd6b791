package app.domain;

/** Wire values: app.terminal.codes.ConnectionStateCodec. */
public enum ConnectionState {
    DISCONNECTED,
    LOGGED_OUT,
    LOGGED_IN
}
