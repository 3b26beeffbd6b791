/*
 * Lists fourteen input outcomes: keys, card reader, timeout and code or PIN checks.
 */
package app.domain;

/** Wire values: app.terminal.codes.InputEventCodes. */
public enum ErrorReason {
    OK,
    CORR,
    STOP,
    CARD_READER,
    AUTO_CONFIRM,
    TIMEOUT,
    CODE_OK,
    CODE_NOK,
    PIN_OK,
    PIN_NOK,
    F1,
    F2,
    F3,
    OTHER_KEY
}
