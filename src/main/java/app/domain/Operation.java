package app.domain;

/** Wire values: app.terminal.codes.OperationMapper. */
public enum Operation {
    INIT,
    UPDATE,
    DEINIT,
    QUERY
}
