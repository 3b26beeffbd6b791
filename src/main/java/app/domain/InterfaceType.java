package app.domain;

/** Wire values: app.terminal.codes.InterfaceTypeCodec. */
public enum InterfaceType {
    V3CXML,
    EP2,
    EV,
    VM
}
