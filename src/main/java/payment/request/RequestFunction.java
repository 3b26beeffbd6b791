package payment.request;

/**
 * Calls of the Omnichannel REST API that RenmeraTerminal sends.
 */
public enum RequestFunction {
    REFUND,
    GETPAYMENT
}
