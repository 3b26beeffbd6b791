package app.domain;

/**
 * Keys for transaction data items. Scaled values keep their exponent in a separate key, such as
 * AMOUNT with EXPONENT or RATE_DCC with RATE_EXPONENT_DCC. Reading one without its partner gives
 * the wrong scale.
 */
public enum TransactionField {
    ACT_ID,
    ACC_PER,
    ACQ_ID,
    AID,
    AMOUNT,
    AMOUNT_DCC,
    AMOUNT_OTHER,
    AMOUNT_RESERVATION,
    AMOUNT_SALDO,
    AMOUNT_TIP,
    AUTH_CODE,
    AUTH_RESLT,
    AUTH_RESP_C,
    AUTH_RESP_TEXT_C,
    BRAND_NAME,
    CURRENCY,
    CURRENCY_DCC,
    DCC_DISCLAIMER,
    DISCLAIMER,
    EXPONENT,
    EXPONENT_DCC,
    MARKUP_DCC,
    MARKUP_EXPONENT_DCC,
    CARD_NUMBER_PRINTABLE_MERCHANT,
    CARD_NUMBER_PRINTABLE_CARDHOLDER,
    /**
     * Read with RATE_EXPONENT_DCC: rate 11234 with exponent 4 is 1.1234.
     */
    RATE_DCC,
    RATE_EXPONENT_DCC,
    /**
     * Date and time are separate keys, so a full timestamp needs both.
     */
    TIME_STAMP_DATE,
    TIME_STAMP_TIME,
    TRM_ID,
    /**
     * Kept because a later reversal needs this value back as ORIGINAL_TRX_REF_NUM.
     */
    TRX_REF_NUM,
    TRX_SEQ_CNT,

    /**
     * - 01 : Magnetic stripe
     * - 02 : EMV R2
     * - 05 : EMV
     * - 07 : Contactless (ME)
     * - 90 : Magnetic stripe by fallback
     * - 91 : Contactless
     */
    POS_ENTRY_MODE,

    /**
     * Card expiration date (as stored internally by the terminal)
     */
    CARD_EXPIRY_DATE,

    /**
     * PAN is returned, when EMVCo Tag C4 (Card Number for Encrypted PIN) is available.
     * <p>
     * See „EMV Integrated Circuit Card Specifications for Payment Systems, Book 4: Cardholder,
     * Attendant, and Acquirer Interface Requirements“, Chapter „Annex B Data Elements Table“,
     * "Tag C4"
     */
    CARD_NUMBER_ENC,

    /**
     * Incrementing counter (from 1 upwards) for ECR messages, as known by the terminal. Can be
     * used as a tie breaker when cleaning up transaction logs.
     */
    ECR_SEQ_COUNTER,

    /**
     * Other keys point into this one: PAN_RECEIPT_DOL_INDEX gives its position, and
     * KEY_PAN_RECEIPT_INDEX indexes an entry within it.
     */
    PAN_RECEIPT_DOL,

    /**
     * Provides the index of PAN_RECEIPT_DOL in Transaction for retrieving values of card
     * statements. (Transaction Log field needed, but no added value to the Transaction object.)
     */
    PAN_RECEIPT_DOL_INDEX,

    PRE_AUTHORIZATION_EXP_DATE,
    TENDER_NAME,

    NUMBER_OF_INSTALLMENTS,
    INSTALLMENT_DISCLAIMER,
    /**
     * The ORIGINAL_ group holds an earlier transaction's AID, card number, brand, country, tender
     * and reference apart from the current ones. A follow-up keeps both sets without overwriting.
     */
    ORIGINAL_AID,
    ORIGINAL_CARD_NUMBER_PRINTABLE,
    ORIGINAL_BRAND_NAME,
    ORIGINAL_CARD_COUNTRY_CODE,
    ORIGINAL_TENDER_NAME,
    ORIGINAL_TRANS_REF,

    /**
     * Installment amounts are separate keys and do not replace AMOUNT.
     */
    AMOUNT_INSTALLMENT_FEE,
    AMOUNT_INSTALLMENT_TOTAL,
    AMOUNT_INSTALLMENT_FIRST,
    AMOUNT_INSTALLMENT_ONE,
    INTEREST_INSTALLMENT,

    /**
     * RDCC/ZaDCC showing marked-up amounts on the local currency (hint: converted amount * (100
     * + markupPerMille.markup) / 100.
     *
     * <b>These fields are only filled for Regulated DCC (RDCC)/Zahlungsauslandsdienstleistung
     * (ZaDCC) when both, markupPerMille and marked-up amounts, are present.</b>
     */
    MARKUP_DCC_REGULATED,

    /**
     * RDCC/ZaDCC showing marked-up amounts on the local currency (hint: converted amount * (100
     * + markupPerMille.markup) / 100.
     *
     * <b>These fields are only filled for Regulated DCC (RDCC)/Zahlungsauslandsdienstleistung
     * (ZaDCC) when both, markupPerMille and marked-up amounts, are present.</b>
     */
    MARKUP_EXPONENT_DCC_REGULATED,

    /**
     * RDCC/ZaDCC showing marked-up exchange rate (hint: converted amount * (100 +
     * markupPerMille.markup) / 100.
     *
     * <b>These fields are only filled for Regulated DCC (RDCC)/Zahlungsauslandsdienstleistung
     * (ZaDCC) when both, markupPerMille and marked-up amounts, are present.</b>
     */
    RATE_DCC_REGULATED,

    /**
     * RDCC/ZaDCC showing marked-up exchange rate (hint: converted amount * (100 +
     * markupPerMille.markup) / 100.
     *
     * <b>These fields are only filled for Regulated DCC (RDCC)/Zahlungsauslandsdienstleistung
     * (ZaDCC) when both, markupPerMille and marked-up amounts, are present.</b>
     */
    RATE_EXPONENT_DCC_REGULATED,

    /**
     * Index in PAN_RECEIPT_DOL of the key card receipt required associated with this transaction.
     * (Transaction Log field needed, but no added value to the Transaction object.)
     */
    KEY_PAN_RECEIPT_INDEX,

    /**
     * When the input parameter 'additionalMerchantData' was set in either an authorization or
     * card administration related request sent to terminal, the merchant data will be encrypted
     * by the TMS and will be added to each found auth(II) data element 6 in host responses, as
     * per this encoding formula:<br>
     * <br>
     * AES-256/ECB-Mode, PKCS#7-Padding<br>
     * <br>
     * If you cannot decrypt, the merchant data (or padding) must be missing.
     */
    ADDITIONAL_MERCHANT_DATA,

    /**
     * Index of the sub account referenced in the transaction. In case of no sub account 'null'
     * or 0 is provided respectively.
     */
    MULTI_ACCOUNT_INDEX,

    /**
     * Index of the contract referenced in the transaction. In case of no multi contract sub
     * account 'null' or 0 is provided respectively.
     */
    MULTI_CONTRACT_INDEX,

    /**
     * Content of ACT_ID element for the transaction configured in the Terminal (local
     * configuration or remote configuration).
     */
    MERCHANT_TID,

    /**
     * Request-specific parameter: "ClerkIdentifier"<br>
     * <br>
     * Clerk, Cashier or Shift Identifier, the transaction was made under with at the time of
     * transaction. (Transaction Log field to be preserved.)
     */
    CLERK_IDENTIFIER,

    /**
     * Request-specific parameter: "FuelDispenserNumber"<br>
     * <br>
     * Number of the [fuel] dispenser from which the transaction originated. (Transaction Log
     * field to be preserved.)
     */
    FUEL_DISPENSER_NUMBER,

    /**
     * Request-specific parameter: "POSDNumber"<br>
     * <br>
     * Number of the [wireless] POS device from which the transaction originated. (Transaction
     * Log field to be preserved.)
     */
    POSDNUMBER,

    /**
     * Request-specific parameter: "ReceiptNumber"<br>
     * <br>
     * A printed receipt and the transaction itself will have a common number in some countries
     * (e.g. Poland), so offline to ECR a transaction is only transparent to the actual receipt
     * printed for customer, that belongs to this transaction. (Transaction Log field to be
     * preserved.)
     */
    RECEIPT_NUMBER,

    /**
     * Request-specific parameter: "ShiftNumber"<br>
     * <br>
     * Shift number the transaction was performed within. (Transaction Log field to be
     * preserved.)
     */
    SHIFT_NUMBER,

    /**
     * CPT tag 5X; coming from PCI peripheral card
     *
     * <ul><li>01: Cash</li>
     * <li>02: Fuel</li>
     * <li>03: Service</li>
     * <li>04: Value added products</li>
     * </ul>
     *
     * transmitted in 6xx responses in trMsg.trData.field
     */
    CARD_PRODUCT_TYPE,

    /**
     * CPT tag 5X; coming from PCI peripheral card
     *
     * <ul><li>01: Default</li>
     * <li>02: Credit</li>
     * <li>03: Check</li>
     * </ul>
     *
     * transmitted in 6xx responses in trMsg.trData.field
     */
    ACCOUNT_TYPE,

    /**
     * Transmitted in 6xx responses in trMsg.trData.field
     */
    SURCHARGE_AMOUNT,

    /**
     * For Reversal of Payment Transactions you will need the Payments Transaction Reference
     * Number as delivered in 6xx responses in trMsg.trData.field
     *
     * @see #TRX_REF_NUM
     */
    ORIGINAL_TRX_REF_NUM,
}
