/*
 * Maps the ErrorName strings of Saferpay error answers to constants. Each constant keeps its wire
 * string in value, which equals its own name except for the one that cannot be a Java name;
 * fromValue scans all thirty.
 */
package app.payment.types;

/**
 * ErrorName of a Saferpay error answer.
 */
public enum ErrorName {
    ACTION_NOT_SUPPORTED,
    ALIAS_INVALID,
    AMOUNT_INVALID,
    AUTHENTICATION_FAILED,
    BLOCKED_BY_RISK_MANAGEMENT,
    CARD_CHECK_FAILED,
    CARD_CVC_INVALID,
    CARD_CVC_REQUIRED,
    CARD_EXPIRED,
    COMMUNICATION_FAILED,
    COMMUNICATION_TIMEOUT,
    CONDITION_NOT_SATISFIED,
    CURRENCY_INVALID,
    GENERAL_DECLINED,
    INTERNAL_ERROR,
    LOOKUP_FAILED,
    NO_CONTRACT,
    NO_CREDITS_AVAILABLE,
    PAYMENTMEANS_INVALID,
    PERMISSION_DENIED,
    TOKEN_EXPIRED,
    TOKEN_INVALID,
    TRANSACTION_ABORTED,
    TRANSACTION_ALREADY_CAPTURED,
    TRANSACTION_DECLINED,
    TRANSACTION_IN_WRONG_STATE,
    TRANSACTION_NOT_FOUND,
    TRANSACTION_NOT_STARTED,
    VALIDATION_FAILED,
    /** A Java name cannot start with a digit. */
    V3DS_AUTHENTICATION_FAILED("3DS_AUTHENTICATION_FAILED");

    public final String value;

    /**
     * All constants but one use this constructor, so their wire string is exactly their name.
     */
    ErrorName() {
        this.value = name();
    }

    ErrorName(String value) {
        this.value = value;
    }

    /**
     * Returns null for a name not listed here.
     */
    public static ErrorName fromValue(String value) {
        // Compares against value, not name(), so the string 3DS_AUTHENTICATION_FAILED finds
        // V3DS_AUTHENTICATION_FAILED; a null argument matches nothing and returns null.
        for (ErrorName name : values()) {
            if (name.value.equals(value))
                return name;
        }
        return null;
    }
}
