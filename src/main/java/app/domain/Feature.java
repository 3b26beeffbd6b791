/*
 * Lists twelve terminal type flags, from RETAIL to CERTIFICATION; constants carry no fields.
 */
package app.domain;

/** Wire values: app.terminal.codes.TerminalTypeFlags. */
public enum Feature {
    RETAIL,
    UNATTENDED,
    ADVANCED_RETAIL,
    BANKING,
    PETROL,
    DIALOG,
    REMOTE,
    GASTRO,
    HOSPITALITY,
    VALUE_ADDED_SERVICES,
    AUSTRIAN_USE_CASES,
    CERTIFICATION
}
