package app.domain;

/**
 * The trailing comments give display labels. COMMIT and ROLLBACK also exist in ServiceCommand.
 * Several constants here (AMT_ADJUSTMENT, DEBT_RECOVERY, UNLOAD, FUNDING, REFUNDING) have no
 * TransactionType2 counterpart, and the reverse holds for the reservation and inquiry types. A
 * mapping by name() between the two enums throws for these.
 */
public enum PaymentOperation {
    PURCHASE,                             // "Purchase"
    CREDIT,                               // "Credit"
    REVERSAL,                             // "Reversal" (Storno)
    COMMIT,                               // "Commit"
    ROLLBACK,                             // "Rollback"
    PRE_AUTHORIZATION,                    // "Pre-Authorization"
    FINALIZE_PURCHASE,                    // "Finalize Purchase"
    AMT_ADJUSTMENT,                       // "Amount Adjustment"
    DEBT_RECOVERY,                        // "Debt Recovery"
    CASH_ADVANCE,                         // "Cash Advance"
    PURCHASE_FORCED_ACCEPTANCE,           // "Purchase Forced Acceptance"
    PURCHASE_WITH_CASHBACK,               // "Purchase with Cash-Back"
    PURCHASE_PHONE_AUTHORIZED,            // "Telephone Order Authorization Code"
    PURCHASE_PHONE_ORDERED,               // "Telephone Order"
    PURCHASE_MAIL_ORDERED,                // "Mail Order"
    GIRO,                                 // "Giro"
    COMBINED,                             // "Combined"
    AUTHORIZE_CREDIT,                     // "Authorize Credit"
    AUTHORIZE_DEPOSIT,                    // "Authorize Deposit"
    PURCHASE_RESERVATION,                 // "Purchase Reservation"
    PURCHASE_RESERVATION_PHONE_AUTHORIZED,// "Purchase Reservation Phone Authorized"
    LOAD_VOUCHER,                         // "Load Voucher"
    COLLECT_POINTS,                       // "Collect Points"
    ACTIVATE_CARD,                        // "Activate Card"
    LOAD,                                 // "Load"
    UNLOAD,                               // "Unload"
    FUNDING,                              // "Funding"
    REFUNDING,                            // "Refunding"
    /**
     * Mobile top-up has its own reversal constant, so it is not expressed through REVERSAL.
     */
    MOBILE_TOPUP_PURCHASE,                // "MobileTopup"
    MOBILE_TOPUP_REVERSAL                 // "MobileTopup Reversal"
}
