/*
 * Immutable pairing of an ErrorReason with the CardData it concerns, whose only behaviour is a
 * toString printing both after the class's canonical name.
 */
package app.payment.data;

import app.domain.ErrorReason;

public class CardFailure {

    private final ErrorReason reason;
    private final CardData cardData;

    public CardFailure(ErrorReason reason, CardData cardData) {
        this.reason = reason;
        this.cardData = cardData;
    }

    @Override
    public String toString() {
        return this.getClass().getCanonicalName() + "(reason=" + this.reason + " cardData=" + this.cardData + ')';
    }
}
