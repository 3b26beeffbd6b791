/*
 * Maps each feature constant to the colon-separated key string that stands for it, with the first
 * segment grouping the keys (talteza, pay, pp, pp:ep2, hw, config). Lookup by string goes through
 * fromValue, which scans the constants in declaration order and returns null when no key matches,
 * so callers must handle an unknown key themselves.
 */
package app.terminal.codes;

public enum FeatureFlag {

    // ecr system
    TALTEZA_GUIDES ("talteza:Guides"),
    TALTEZA_PROTOCOL_LEVEL ("talteza:ProtocolLevel"),
    TALTEZA_STATUS_FUNCTIONS ("talteza:StatusFunctions"),
    TALTEZA_ADMIN_FUNCTIONS ("talteza:AdminFunctions"),
    TALTEZA_FINANCIAL_TRANSACTIONS ("talteza:FinancialTransactions"),
    TALTEZA_NON_FINANCIAL_TRANSACTIONS ("talteza:NonFinancialTransactions"),
    TALTEZA_REMOTE_FUNCTIONS ("talteza:RemoteFunctions"),
    TALTEZA_DIALOG_FUNCTIONS ("talteza:DialogFunctions"),
    TALTEZA_AUTO_COMMIT ("talteza:AutoCommit"),
    TALTEZA_AUTO_SHIFT_MANAGEMENT ("talteza:AutoShiftManagement"),
    TALTEZA_AUTO_SHUTTER_MANAGEMENT ("talteza:AutoShutterManagement"),
    TALTEZA_SLEEP_TIMER ("talteza:SleepTimer"),
    TALTEZA_SW_UPDATE_INFORMATION ("talteza:SwUpdateInformation"),
    TALTEZA_REQUEST_REPETITION ("talteza:RequestRepetition"),
    TALTEZA_ALLOW_CLOSED_CARD_INSERTION ("talteza:AllowClosedCardInsert"),
    TALTEZA_FAST_NOTIFICATION_MODE ("talteza:FastNtfMode"),
    TALTEZA_PERSISTENT_STATE ("talteza:PersistentState"),
    TALTEZA_CUSTOM_INIT_TRANSACTION_SCREEN ("talteza:CustomInitTrxScreen"),
    TALTEZA_WAKE_UP ("talteza:WakeUp"),
    TALTEZA_LONG_ECR_INFO_SUPPORTED ("talteza:LongEcrInfoSupported"),
    /**
     * Uses the "talteza:" prefix even though the constant name has no TALTEZA_ prefix.
     */
    THIRD_PARTY_APPS ("talteza:ThirdPartyApps"),
    // eftblc
    PAYMENT_DCC ("pay:Dcc"),
    PAYMENT_DECLINED_RECEIPTS ("pay:DeclinedReceipts"),
    PAYMENT_PARTIAL_APPROVAL ("pay:PartialApproval"),
    PAYMENT_PARTIAL_COMMIT ("pay:PartialCommit"),
    /**
     * GIFTCARD_FUNCTIONS, CREDENTIAL_ON_FILE and DEFERRED_AUTHORISATION use the pp: prefix while
     * the other entries in this group use pay:, so their keys differ from the matching EP2_ keys
     * only by the missing ep2 segment.
     */
    GIFTCARD_FUNCTIONS ("pp:Giftcard"),
    CREDENTIAL_ON_FILE ("pp:CredentialOnFile"),
    DEFERRED_AUTHORISATION ("pp:DeferredAuthorisation"),
    PAYMENT_ACCOUNT_SELECTION ("pay:AccountSelection"),
    PAYMENT_MCR ("pay:MCR"),
    PAYMENT_SURCHARGE ("pay:Surcharge"),
    // ep2
    EP2_AVAILABLE ("pp:ep2:Available"),
    EP2_DCC ("pp:ep2:Dcc"),
    EP2_DECLINED_RECEIPTS ("pp:ep2:DeclinedReceipts"),
    EP2_MULTI_ACCOUNT_SELECTION ("pp:ep2:MultiAccountSelection"),
    EP2_MULTI_CONTRACT_SELECTION ("pp:ep2:MultiContractSelection"),
    EP2_INSTALLMENT ("pp:ep2:Installment"),
    EP2_REFERENCED_TRANSACTIONS ("pp:ep2:ReferencedTransactions"),
    EP2_GIFTCARD_FUNCTIONS ("pp:ep2:Giftcard"),
    EP2_CREDENTIAL_ON_FILE ("pp:ep2:CredentialOnFile"),
    EP2_DEFERRED_AUTHORISATION ("pp:ep2:DeferredAuthorisation"),
    // hw
    HARDWARE_PRINTER_INSTALLED ("hw:Printer:Installed"),
    HARDWARE_DISPLAY_CARDHOLDER_INSTALLED ("hw:Display:Cardholder:Installed"),
    HARDWARE_DISPLAY_MERCHANT_INSTALLED ("hw:Display:Merchant:Installed"),
    HARDWARE_SETTING_DISPLAY_BRIGHTNESS ("hw:Setting:Display:Brightness"),
    HARDWARE_SETTING_DISPLAY_CONTRAST ("hw:Setting:Display:Contrast"),
    HARDWARE_SETTING_TONES_ALERT ("hw:Setting:Tones:Alert"),
    HARDWARE_SETTING_TONES_KEYPAD ("hw:Setting:Tones:Keypad"),
    HARDWARE_SETTING_TERMINAL_LANGUAGE ("hw:Setting:Language"),
    HARDWARE_SETTING_POWER_MANAGEMENT_MODE ("hw:Setting:PowerMode"),
    HARDWARE_LIST_SUPPORTED_DISPLAY_LANGUAGES ("hw:SupportedLanguages"),
    // config
    CONFIGURED_FINANCIAL_TRANSACTIONS ("config:FinancialTransactions"),
    LICENSE_BITMAP ("config:LicenseBitmap");

    /**
     * The exact key string; fromValue compares against it with equals, so case and every colon
     * must match.
     */
    public final String value;

    FeatureFlag(String value) {
        this.value = value;
    }

    /**
     * Linear scan over values(), which builds a fresh array on each call; a null or unknown
     * argument matches nothing and yields null, since String.equals(null) is false. Example:
     * "pay:MCR" returns PAYMENT_MCR, while "pay:mcr" returns null.
     */
    public static FeatureFlag fromValue(String value) {
        for (FeatureFlag e : FeatureFlag.values()) {
            if (e.value.equals(value)) return e;
        }
        return null;
    }
}
