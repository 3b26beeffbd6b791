package app.domain;

/**
 * NEGATIVE covers every error, including Cancel and over limit. Only CARD_REMOVAL and TIMEOUT are
 * split out.
 */
public enum OperationOutcome {

    /**
     * Successful transaction
     */
    POSITIVE,

    /**
     * Either wrong input on OPT or wrong PIN or whatever; all the error conditions
     * plus Cancel key or over limit
     */
    NEGATIVE,

    /**
     * Card Removal of the card in case no OPT is involved, fallback on swipe transaction.
     * Fallback in case of Pin Pad.
     */
    CARD_REMOVAL,

    /**
     * Time out condition (e.g. waiting for card insertion or input)
     */
    TIMEOUT
}
