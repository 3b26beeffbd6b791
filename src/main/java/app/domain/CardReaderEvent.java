/*
 * Lists eight card reader events, from reader closed to card ejected; constants carry no fields.
 */
package app.domain;

/** Wire values: app.terminal.codes.CardReaderEventCodec. */
public enum CardReaderEvent {
    CARD_READER_CLOSED,
    CARD_MANUALLY_ENTERED,
    CARD_SWIPED,
    CARD_NOT_REMOVED,
    CARD_PRESENTED,
    CARD_READER_EMPTY,
    CARD_INSERTED,
    CARD_EJECTED
}
