package app.domain;

/** Wire values: app.terminal.codes.DialogStateMapper. */
public enum DialogState {
    CLOSED,
    OPEN,
    DIALOG
}
