/*
 * Pairs print data with a boolean flag; only the print data has an accessor.
 */
package app.payment.data;

public class ReceiptHolder {
    private final PrintData receipt;
    private final boolean flag;

    public ReceiptHolder(PrintData receipt, boolean flag) {
        this.receipt = receipt;
        this.flag = flag;
    }

    public PrintData getReceipt() {
        return receipt;
    }
}
