package app.domain;

/** The terminal protocol; TerminalConfig2 maps the ProtocolType setting "SIXMLTCP" to TALTEZA. */
public enum ProtocolType {
    TALTEZA
}
