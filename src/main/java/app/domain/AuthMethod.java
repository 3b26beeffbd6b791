package app.domain;

/** Wire values: app.terminal.codes.AuthMethodMapper. */
public enum AuthMethod {
    SIGNATURE,
    NONE
}
