/*
 * Four-constant enum whose names all also appear in ServiceCommand.
 */
package app.domain;

public enum TerminalAction {
    SHOW_SIGNATURE_CAPTURE,
    SHOW_DIALOG,
    SEND_CARD_COMMAND,
    PRINT_ON_TERMINAL
}
