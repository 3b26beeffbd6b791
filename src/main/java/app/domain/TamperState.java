package app.domain;

/** Wire values: app.terminal.codes.TamperStates. */
public enum TamperState {
    DISABLED,
    ACTIVE,
    TAMPERED
}
