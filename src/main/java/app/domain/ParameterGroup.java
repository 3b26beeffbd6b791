package app.domain;

/** Wire values: app.terminal.codes.WolModeCodec. */
public enum ParameterGroup {
    WOL_MATCH,
    WOL_PROGRAM,
    TWINT
}
