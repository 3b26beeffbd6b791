package app.domain;

/** Wire values: app.terminal.codes.ShiftTypeCodec. */
public enum ShiftType {
    SHIFT,
    BALANCE
}
