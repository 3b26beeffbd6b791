/*
 * Lists fourteen kinds of terminal information and notices, from feature request and status to
 * keep-alive, wake-up and transaction info request.
 */
package app.domain;

/** Wire values: app.terminal.codes.MessageFlagMapper. */
public enum InformationType {
    FEATURE_REQUEST,
    TERMINAL_STATUS,
    SYSTEM_INFORMATION,
    APPLICATION_INFORMATION,
    HARDWARE_INFORMATION,
    KEEP_ALIVE,
    LICENSE_CHANGED,
    VAS_INFO,
    ERROR,
    CHANGE_LANGUAGE,
    KEY_PRESS,
    CONFIGURATION_CHANGED,
    WAKE_UP,
    TRANSACTION_INFO_REQUEST
}
