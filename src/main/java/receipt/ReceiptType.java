package receipt;

/**
 * Which copy a receipt is rendered as: the merchant's sales copy or the customer's copy.
 */
public enum ReceiptType {
    SALES,
    CUSTOMER
}
