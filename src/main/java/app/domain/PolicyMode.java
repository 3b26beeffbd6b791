package app.domain;

/** Wire values: app.terminal.codes.PolicyModeCodec. */
public enum PolicyMode {
    MANDATORY,
    ALLOWED_WITH_FALLBACK,
    NOT_ALLOWED
}
