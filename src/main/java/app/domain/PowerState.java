package app.domain;

/** Wire values: app.terminal.codes.PowerStateMapper. */
public enum PowerState {
    ENTERING_SLEEP,
    WAKING_UP
}
