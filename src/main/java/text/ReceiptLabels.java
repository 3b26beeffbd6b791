/*
 * Each label is chosen from an English and a German text by one static flag, so every receipt
 * rendered afterwards in the same JVM uses whatever language the last setLanguage call set. Until
 * setLanguage is called the labels are English. The getters take no state of their own. getTitle
 * and getTransactionTypeText choose their text from the receipt or transaction type they are
 * given.
 */
package text;

import receipt.ReceiptType;
import receipt.TransactionType;

/**
 * The labels printed on a TerminalReceipt, in English or, for language "DE", in German.
 */
public class ReceiptLabels {

    /**
     * Shared by all callers and not synchronized, so changing the language while another thread
     * renders a receipt can mix the two languages on one receipt.
     */
    private static boolean german = false;

    public static void setLanguage(String language) {
        // Compared without case, so "de" also selects German. Null or any other code, such as
        // "FR", falls back to English, since equalsIgnoreCase(null) is false.
        german = "DE".equalsIgnoreCase(language);
    }

    private static String text(String english, String germanText) {
        return german ? germanText : english;
    }

    public static String getHeader() {
        return text("CARD PAYMENT", "KARTENZAHLUNG");
    }

    public static String getTitle(ReceiptType type) {
        // Only SALES gives the sales title; CUSTOMER and a null type both give the customer title.
        return type == ReceiptType.SALES ? text("SALES RECEIPT", "ZAHLUNGSBELEG") : text("CUSTOMER RECEIPT", "KUNDENBELEG");
    }

    public static String getTransactionTypeText(TransactionType type) {
        // A null type throws NullPointerException here. UNKNOWN has no case of its own and takes
        // the generic default text.
        switch (type) {
            case PURCHASE:
                return text("PURCHASE", "KAUF");
            case MOTO:
                return text("MAIL/PHONE ORDER", "MOTO-KAUF");
            case OPEN_COMMUNICATION:
                return text("REGISTRATION", "ANMELDUNG");
            case CLOSE_BATCH:
                return text("CLOSE BATCH", "KASSENSCHNITT");
            case BATCH_TOTALS:
                return text("BATCH TOTALS", "SUMMENBERICHT");
            case DIAGNOSIS:
                return text("DIAGNOSIS", "DIAGNOSE");
            default:
                return text("TRANSACTION", "TRANSAKTION");
        }
    }

    public static String getMerchantCopyText() {
        return text("MERCHANT COPY", "H\u00c4NDLERBELEG");
    }

    public static String getCustomerCopyText() {
        return text("CUSTOMER COPY", "KUNDENBELEG");
    }

    public static String getNoTransactionsText() {
        return text("NO TRANSACTIONS", "KEINE UMS\u00c4TZE");
    }

    public static String getTotalsHeading() {
        return text("TOTALS", "SUMMEN");
    }

    public static String getSalesCountLabel() {
        return text("Sales", "Ums\u00e4tze");
    }

    public static String getRefundCountLabel() {
        return text("Refunds", "Gutschriften");
    }

    public static String getTotalLabel() {
        return text("Total", "Summe");
    }

    public static String getTipLabel() {
        return text("Tip", "Trinkgeld");
    }

    public static String getAmountLabel() {
        return text("Amount", "Betrag");
    }

    public static String getReferenceNumberLabel() {
        return text("Receipt no.", "Beleg-Nr.");
    }

    public static String getPanLabel() {
        return text("Card no.", "Karten-Nr.");
    }

    public static String getReferenceLabel() {
        return text("Reference", "Referenz");
    }

    public static String getContactlessText() {
        return text("CONTACTLESS", "KONTAKTLOS");
    }

    public static String getSignatureLabel() {
        return text("Signature", "Unterschrift");
    }
}
