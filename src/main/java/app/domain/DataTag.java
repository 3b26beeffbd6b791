/*
 * Lists twenty-one transaction data tags: transaction identifiers and aliases first, then the
 * indicator, VASPRG and VASDATA group, and SUPPORT_VER last. Constants carry no fields.
 */
package app.domain;

/** Wire values: app.terminal.codes.TransactionFieldCodec. */
public enum DataTag {
    ALT_ID,
    TRX_MATCH,
    TRX_ID,
    TRX_IDENT_TIME,
    USER_ALIAS,
    CARD_ALIAS,
    AGR_DATA_TO_ECRINDICATOR,
    AGR_REQ_ADD_VASDATA_INDICATOR,
    AGR_RES_DATA_TO_HST_INDICATOR,
    AMT_VASPRG,
    VASPRG_CTNR,
    VASPRG_ID,
    VASPRG_NAME,
    VASPRG_MTCH_ID,
    VASSPEC_ID,
    DATA_TO_ECRIND,
    REQ_ADD_VASDATA_IND,
    ADD_VASDATA_COM_MD,
    RES_DATA_TO_HST_IND,
    ADD_VASDATA,
    SUPPORT_VER
}
