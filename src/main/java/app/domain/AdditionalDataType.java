/*
 * Lists nine additional data kinds; the constants carry no fields, so their encoding lives in the
 * codec.
 */
package app.domain;

/** Wire values: app.terminal.codes.DataTagCodec. */
public enum AdditionalDataType {
    ADDITIONAL_MERCHANT_DATA,
    MULTI_ACCOUNT_INDEX,
    MULTI_CONTRACT_INDEX,
    MERCHANT_TID,
    CLERK_IDENTIFIER,
    FUEL_DISPENSER_NUMBER,
    POSDNUMBER,
    RECEIPT_NUMBER,
    SHIFT_NUMBER
}
