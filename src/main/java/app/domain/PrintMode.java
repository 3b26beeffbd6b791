/*
 * Lists six print modes, from NO_PRINT to printing on device with fields.
 */
package app.domain;

/** Wire values: app.terminal.codes.PrintModeCodec. */
public enum PrintMode {
    NO_PRINT,
    NORMAL,
    ON_DEVICE,
    FIELDS_ONLY,
    ON_DEVICE_WITH_RECEIPT,
    ON_DEVICE_WITH_FIELDS
}
