/*
 * Maps each request or message type to the four-digit code written into outgoing messages and
 * compared with a reply's message type.
 */
package app.ecr.response;

enum TransactionType {

    PURCHASE("0001"),
    PURCHASE_WITH_AUTHORIZATION("0005"),
    PURCHASE_WITH_TIP("0907"),
    GRATUITY("0009"),
    CREDIT_NOTE("0011"),
    /**
     * Shares 0013 with CAPTURE; buildMessage tells the two apart by constant, not by code.
     */
    CANCELLATION("0013"),
    CAPTURE("0013"),
    PRE_PAID("0015"),
    VOUCHER("0027"),
    CARD_TO_CARD("0029"),
    TERMINAL_STATUS("9043"),
    ABORT("0017"),

    STATUS_MESSAGE("5747"),
    TRANSACTION_RESPONSE("0002"),
    SYSTEM_MENU("7976"),
    CLOSE_BATCH("0034"),
    CONNECTION_STATUS("2667"),
    DIAGNOSIS("2668"),
    KILL_APPLICATION("4544"),
    RECONCILIATION("0033");

    private String code;

    TransactionType(String code){
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }
}
