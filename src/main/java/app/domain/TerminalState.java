/*
 * Lists thirteen terminal states: BUSY and IDLE, then card reading, selection, entry, processing
 * and commit stages.
 */
package app.domain;

/** Wire values: app.terminal.codes.TerminalStateCodec. */
public enum TerminalState {
    BUSY,
    IDLE,
    WAIT_FOR_CARD,
    READING_CARD,
    APPLICATION_SELECTION,
    WAIT_FOR_PROCEED,
    DCC_SELECTION,
    ENTER_TIP,
    PIN_ENTRY,
    SIGNATURE_CAPTURE,
    PROCESSING,
    WAIT_FOR_COMMIT,
    ACCOUNT_SELECTION
}
