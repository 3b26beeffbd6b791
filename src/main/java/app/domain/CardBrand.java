package app.domain;

/** Wire values: app.terminal.codes.CardBrandCodec. */
public enum CardBrand {
    DEBIT,
    CREDIT,
    COMMERCIAL,
    PREPAID
}
