package app.domain;

/**
 * Under MERCHANT, a second printout that fails for lack of paper is never retried later.
 */
public enum ReceiptRecipient {

    /**
     * Terminal prints the first receipt always and tries the second receipt printout afterwards.<br>
     * In case of printer out-of-paper, however, the repeated receipt printout will not happen anymore, even if paper gets added again.<br>
     */
    MERCHANT,

    /**
     * Only cardholder-specific receipt is printed.
     */
    CARDHOLDER,

    /**
     * Receipts for both merchant and cardholder.
     */
    BOTH
}
