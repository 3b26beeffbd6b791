package app.domain;

/** Wire values: app.terminal.codes.ResultStatusCodec. */
public enum ResultStatus {
    SUCCESSFUL,
    FAILED,
    PARTIAL
}
