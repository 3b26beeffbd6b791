/*
 * Resolves card reader event labels to event values through static tables filled in the class
 * initializer. None of the methods shown change the tables after that.
 */
package app.terminal.codes;

import java.util.HashMap;
import java.util.Map;

import app.domain.CardReaderEvent;

public final class CardReaderEventCodec {
    private static final Map<CardReaderEvent, String> labelsByEvent = new HashMap<>();
    /**
     * Reverse table. Each of the eight labels maps back to exactly one event, and it mirrors
     * labelsByEvent entry for entry.
     */
    private static final Map<String, CardReaderEvent> eventsByLabel;

    static {
        labelsByEvent.put(CardReaderEvent.CARD_READER_CLOSED, "CardReaderClosed");
        labelsByEvent.put(CardReaderEvent.CARD_MANUALLY_ENTERED, "CardManuallyEntered");
        labelsByEvent.put(CardReaderEvent.CARD_SWIPED, "CardSwiped");
        labelsByEvent.put(CardReaderEvent.CARD_NOT_REMOVED, "CardNotRemoved");
        labelsByEvent.put(CardReaderEvent.CARD_PRESENTED, "CardPresented");
        labelsByEvent.put(CardReaderEvent.CARD_READER_EMPTY, "CardReaderEmpty");
        labelsByEvent.put(CardReaderEvent.CARD_INSERTED, "CardInserted");
        labelsByEvent.put(CardReaderEvent.CARD_EJECTED, "CardEjected");

        eventsByLabel = new HashMap<>();
        eventsByLabel.put("CardReaderClosed", CardReaderEvent.CARD_READER_CLOSED);
        eventsByLabel.put("CardManuallyEntered", CardReaderEvent.CARD_MANUALLY_ENTERED);
        eventsByLabel.put("CardSwiped", CardReaderEvent.CARD_SWIPED);
        eventsByLabel.put("CardNotRemoved", CardReaderEvent.CARD_NOT_REMOVED);
        eventsByLabel.put("CardPresented", CardReaderEvent.CARD_PRESENTED);
        eventsByLabel.put("CardReaderEmpty", CardReaderEvent.CARD_READER_EMPTY);
        eventsByLabel.put("CardInserted", CardReaderEvent.CARD_INSERTED);
        eventsByLabel.put("CardEjected", CardReaderEvent.CARD_EJECTED);
    }

    /**
     * Returns null for an unknown or null label, because HashMap.get gives null for absent keys.
     * Callers get null here rather than an exception and must check for it. For example,
     * "CardInserted" gives CARD_INSERTED, but "cardInserted" gives null.
     */
    public static CardReaderEvent fromLabel(String label) {
        return eventsByLabel.get(label);
    }
}
