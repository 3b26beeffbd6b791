/*
 * Enumerates message type names, each constant holding its exact name string. Every name is the
 * constant name in upper camel case without underscores, e.g. PURCHASE_WITH_CASHBACK is
 * "PurchaseWithCashback". fromValue turns a name back into a constant and, unlike
 * FeatureFlag.fromValue, throws instead of returning null, so an unknown name stops the caller
 * rather than passing through silently.
 */
package app.terminal.codes;

public enum MessageType {

    // system frame
    TERMINAL_STATUS ("TerminalStatus"),
    FEATURE_REQUEST ("FeatureRequest"),
    SYSTEM_INFORMATION ("SystemInformation"),
    APPLICATION_INFORMATION ("ApplicationInformation"),
    HARDWARE_INFORMATION ("HardwareInformation"),
    KEEP_ALIVE ("KeepAlive"),
    LICENSE_CHANGED ("LicenseChanged"),
    // third party apps
    LOGIN ("Login"),
    LOGOUT ("Logout"),
    RECONFIG ("Reconfig"),
    REBOOT ("Reboot"),
    SOFTWARE_UPDATE ("SoftwareUpdate"),
    CHANGE_SETTINGS ("ChangeSettings"),
    ACTIVATE ("Activate"),
    DEACTIVATE ("Deactivate"),
    // admin frame
    COUNTER_REQUEST ("CounterRequest"),
    RECONCILIATION ("Reconciliation"),
    BALANCE ("Balance"),
    DCC_RATES ("DccRates"),
    CANCEL ("Cancel"),
    // fin payment frame
    PURCHASE ("Purchase"),
    CREDIT ("Credit"),
    REVERSAL ("Reversal"),
    COMMIT ("Commit"),
    ROLLBACK ("Rollback"),
    // non-fin payment frame
    RECEIPT_REQUEST ("ReceiptRequest"),
    ERROR ("Error"),
    CONFIGURATION_CHANGED ("ConfigurationChanged"),
    WAKE_UP ("WakeUp"),
    TRANSACTION_INFO_REQUEST ("TransactionInfoRequest"),
    PRE_AUTHORIZATION ("PreAuthorization"),
    FINALIZE_PURCHASE ("FinalizePurchase"),
    INIT_TRANSACTION ("InitTransaction"),
    // dialog frame
    CHANGE_LANGUAGE ("ChangeLanguage"),
    KEY_PRESS ("KeyPress"),
    CLOSE_READER ("CloseReader"),
    OPEN_READER ("OpenReader"),
    EJECT_CARD ("EjectCard"),
    OPEN_MAINTENANCE_WINDOW ("OpenMaintenanceWindow"),
    HOLD_COMMIT ("HoldCommit"),
    CLOSE_MAINTENANCE_WINDOW ("CloseMaintenanceWindow"),
    ACTIVATE_SERVICE_MENU ("ActivateServiceMenu"),
    // eftblc types
    AMT_ADJUSTMENT ("AmtAdjustment"),
    DEFERRED_AUTH ("DeferredAuth"),
    DEBT_RECOVERY ("DebtRecovery"),
    BALANCE_INQUIRY ("BalanceInquiry"),
    CASH_ADVANCE ("CashAdvance"),
    PURCHASE_FORCED_ACCEPTANCE ("PurchaseForcedAcceptance"),
    PURCHASE_WITH_CASHBACK ("PurchaseWithCashback"),
    PURCHASE_PHONE_AUTHORIZED ("PurchasePhoneAuthorized"),
    PURCHASE_PHONE_ORDERED ("PurchasePhoneOrdered"),
    PURCHASE_MAIL_ORDERED ("PurchaseMailOrdered"),
    ACCOUNT_VERIFICATION ("AccountVerification"),
    CLIENT_IDENTIFICATION ("ClientIdentification"),
    GIRO ("Giro"),
    COMBINED ("Combined"),
    AUTHORIZE_CREDIT ("AuthorizeCredit"),
    AUTHORIZE_DEPOSIT ("AuthorizeDeposit"),
    // sync frame
    OPEN_DIALOG_MODE ("OpenDialogMode"),
    CLOSE_DIALOG_MODE ("CloseDialogMode"),
    SHOW_SIGNATURE_CAPTURE ("ShowSignatureCapture"),
    SHOW_DIALOG ("ShowDialog"),
    SEND_CARD_COMMAND ("SendCardCommand"),
    PRINT_ON_TERMINAL ("PrintOnTerminal"),
    DEVICE_MAINTENANCE ("DeviceMaintenance"),
    SCREENSHOT ("Screenshot"),
    // reservations
    RESERVATION ("Reservation"),
    ADJUST_RESERVATION ("AdjustReservation"),
    CANCEL_RESERVATION ("CancelReservation"),
    PURCHASE_RESERVATION ("PurchaseReservation"),
    PURCHASE_RESERVATION_PHONE_AUTHORIZED ("PurchaseReservationPhoneAuthorized"),
    // collect loyalty points
    LOAD_VOUCHER ("LoadVoucher"),
    COLLECT_POINTS ("CollectPoints"),
    LOYALTY_DATA ("LoyaltyData"),
    // loyalty messages
    START_CHECKOUT ("StartCheckout"),
    FINISH_CHECKOUT ("FinishCheckout"),
    PROVIDE_LOYALTY_BASKET ("ProvideLoyaltyBasket"),
    // value added services messages
    VAS_INFO ("VasInfo"),
    PROVIDE_VAS_RESULT ("ProvideVasResult"),
    // card services
    ACTIVATE_CARD ("ActivateCard"),
    LOAD ("Load"),
    UNLOAD ("Unload"),
    FUNDING ("Funding"),
    REFUNDING ("Refunding"),
    MOBILE_TOPUP_ISSUER_INFO ("MobileTopupIssuerInfo"),
    MOBILE_TOPUP_PURCHASE ("MobileTopupPurchase"),
    MOBILE_TOPUP_REVERSAL ("MobileTopupReversal"),
    // exotic message types
    THIRD_PARTY_APP_DATA ("ThirdPartyAppData");

    /**
     * The exact name; public and final, read directly, and matched case-sensitively by fromValue.
     */
    public final String value;

    MessageType(String value) {
        this.value = value;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose value equals the
     * argument; all values are distinct, so at most one can match. Example: "KeepAlive" gives
     * KEEP_ALIVE, while "keepalive" throws.
     */
    public static MessageType fromValue(String value) {
        for (MessageType e : MessageType.values()) {
            if (e.value.equals(value)) return e;
        }
        // Reached for an unknown name and also for null, since equals(null) is false on every
        // constant; the exception carries no message, so a caller wanting the rejected name in a
        // log must add it itself.
        throw new IllegalArgumentException();
    }
}
