/*
 * Plain enum of command constants with no fields or methods. ordinal() follows declaration order,
 * so inserting a constant shifts the ordinals of all later ones.
 */
package app.domain;

public enum ServiceCommand {
    CONNECT,
    ACTIVATE,
    APPLICATION_INFORMATION,
    BALANCE,
    CHANGE_SETTINGS,
    COMMIT,
    COUNTER_REQUEST,
    DEACTIVATE,
    DCC_RATES,
    HARDWARE_INFORMATION,
    INIT_TRANSACTION,
    INIT_TRANSACTION_WITH_DIALOG,
    LOGIN,
    LOGOUT,
    REBOOT,
    RECONCILIATION,
    RECEIPT_REQUEST,
    RECONFIG,
    ROLLBACK,
    SYSTEM_INFORMATION,
    SOFTWARE_UPDATE,
    TRANSACTION,
    TRANSACTION_INFO_REQUEST,
    CLOSE_READER,
    OPEN_READER,
    EJECT_CARD,

    /**
     * Prerequirement for restricted services
     */
    OPEN_MAINTENANCE_WINDOW,

    /**
     * Signals the termination of interactions with the restricted services
     */
    CLOSE_MAINTENANCE_WINDOW,

    ACTIVATE_SERVICE_MENU,
    OPEN_DIALOG_MODE,
    CLOSE_DIALOG_MODE,
    /**
     * SHOW_SIGNATURE_CAPTURE, SHOW_DIALOG, SEND_CARD_COMMAND and PRINT_ON_TERMINAL share names
     * with TerminalAction constants, but the two enums are separate types and nothing here maps
     * one to the other.
     */
    SHOW_SIGNATURE_CAPTURE,
    SHOW_DIALOG,
    SEND_CARD_COMMAND,
    LOYALTY_DATA,
    START_CHECKOUT,
    FINISH_CHECKOUT,
    PROVIDE_LOYALTY_BASKET,
    PROVIDE_VAS_RESULT,
    BALANCE_INQUIRY,
    REQUEST_ALIAS,

    PRINT_ON_TERMINAL,
    DEVICE_MAINTENANCE,
    CLIENT_IDENTIFICATION,
    MOBILE_TOPUP_ISSUER_INFO,
    MOBILE_TOPUP
}
