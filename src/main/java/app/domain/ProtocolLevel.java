package app.domain;

/** Wire values: app.terminal.codes.ProtocolVersionCodec. */
public enum ProtocolLevel {
    TALTEZA_2_2
}
