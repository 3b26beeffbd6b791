package app.domain;

/**
 * The trailing comments give display labels. CONFIRM_RESERVATION and RESERVATION share "Advice
 * Reservation", so a label cannot map back to one constant. Converting by name() to
 * PaymentOperation throws for constants that exist only here, such as BALANCE_INQUIRY.
 */
public enum TransactionType2 {
    ACTIVATE_CARD,              // "Activate Card"
    ADJUST_RESERVATION,         // "Adjust Reservation"
    BALANCE_INQUIRY,            // "Balance Inquiry"
    CASH_ADVANCE,               // "Cash Advance"
    CANCEL_RESERVATION,         // "Cancel Reservation"
    CREDIT,                     // "Credit"
    CONFIRM_RESERVATION,        // "Advice Reservation"
    FINALIZE_PURCHASE,          // "Finalize Purchase"
    LOAD,                       // "Load"
    PRE_AUTHORIZATION,          // "Pre-Authorization"
    PURCHASE,                   // "Purchase"
    PURCHASE_FORCED_ACCEPTANCE, // "Purchase Forced Acceptance"
    PURCHASE_MAIL_ORDERED,      // "Mail Order"
    PURCHASE_PHONE_AUTHORIZED,  // "Telephone Order Authorization Code"
    PURCHASE_PHONE_ORDERED,     // "Telephone Order"
    PURCHASE_RESERVATION,       // "Purchase Reservation"
    PURCHASE_WITH_CASHBACK,     // "Purchase with Cash-Back"
    RESERVATION,                // "Advice Reservation"
    REVERSAL,                   // "Reversal" (Storno)
    GIRO,                       // "Giro"
    COMBINED,                   // "Combined"
    AUTHORIZE_CREDIT,           // "Authorize Credit"
    AUTHORIZE_DEPOSIT,          // "Authorize Deposit"
    CLIENT_ID_REQUEST,          // Storing of [cryptogram] data; "Request Client ID"
    ACCOUNT_VERIFICATION        // Account Verification (Status Check)
}
