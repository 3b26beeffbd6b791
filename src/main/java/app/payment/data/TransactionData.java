/*
 * Immutable record of a transaction's amount, print data, card data, disclaimer text and
 * transaction record; only the print data has a getter, and toString prints every field after the
 * canonical class name.
 */
package app.payment.data;

public class TransactionData {

    private final Amount amount;

    public PrintData getPrintData() {
        return printData;
    }

    private final PrintData printData;
    private final CardData cardData;
    private final String disclaimer;
    private final TransactionRecord transactionInformation;

    /**
     * Arguments are stored as given with no null checks, so toString prints "null" for any absent
     * part.
     */
    public TransactionData(Amount amount, PrintData printData, CardData cardData, String disclaimer, TransactionRecord transactionInformation) {
        this.amount = amount;
        this.printData = printData;
        this.cardData = cardData;
        this.disclaimer = disclaimer;
        this.transactionInformation = transactionInformation;
    }

    @Override
    public String toString() {
        return this.getClass().getCanonicalName()
               + "(" +
               "amount=" + this.amount
               + " printData=" + this.printData
               + " cardData=" + this.cardData
               + " disclaimer=" + this.disclaimer
               + " transactionInformation=" + this.transactionInformation
               + ")";
    }
}
