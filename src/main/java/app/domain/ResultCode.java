package app.domain;

/** Wire values: app.terminal.codes.ResultCodeCodec. */
public enum ResultCode {
    OK,
    FAIL_REQUEST_TO_LATE,
    FAIL_AMOUNT_TO_HIGH
}
