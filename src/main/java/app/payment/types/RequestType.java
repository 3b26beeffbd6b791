package app.payment.types;

/**
 * Saferpay JSON API endpoints. value is the path resolved against the configured base URL.
 */
public enum RequestType {
    ACQUIRE_TRANSACTION("Payment/v1/OmniChannel/AcquireTransaction"),
    AUTHORIZE_DIRECT("Payment/v1/Transaction/AuthorizeDirect"),
    AUTHORIZE_REFERENCED("Payment/v1/Transaction/AuthorizeReferenced"),
    BATCH_CLOSE("Payment/v1/Batch/Close"),
    CANCEL("Payment/v1/Transaction/Cancel"),
    CAPTURE("Payment/v1/Transaction/Capture"),
    INQUIRE("Payment/v1/Transaction/Inquire"),
    REFUND("Payment/v1/Transaction/Refund"),
    REFUND_DIRECT("Payment/v1/Transaction/RefundDirect");

    public final String value;

    RequestType(String value) {
        this.value = value;
    }
}
