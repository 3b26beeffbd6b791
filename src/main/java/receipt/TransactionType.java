package receipt;

/**
 * The kind of transaction a TerminalReceipt reports; it picks the receipt layout.
 */
public enum TransactionType {
    UNKNOWN,
    PURCHASE,
    OPEN_COMMUNICATION,
    CLOSE_BATCH,
    BATCH_TOTALS,
    DIAGNOSIS,
    MOTO
}
