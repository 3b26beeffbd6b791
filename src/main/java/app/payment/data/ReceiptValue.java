/*
 * Immutable receipt text for one recipient; only the text has a getter.
 */
package app.payment.data;

import app.domain.ReceiptRecipient;

public class ReceiptValue {

    private final ReceiptRecipient recipient;
    private final String           value;

    public ReceiptValue(ReceiptRecipient recipient, String value)
    {
        this.recipient = recipient;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The quotes around value make leading or trailing spaces visible in logs.
     */
    @Override
    public String toString()
    {
        return this.getClass().getCanonicalName() + "(" +
               "recipient=" + recipient +
               " value='" + value + '\'' +
               ")";
    }
}
