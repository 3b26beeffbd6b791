/*
 * Converts receipt recipients to and from their names using two static maps that hold the same
 * three pairs in opposite directions, so a new recipient needs an entry in both maps.
 */
package app.terminal.codes;

import app.domain.ReceiptRecipient;
import java.util.HashMap;
import java.util.Map;

import static app.domain.ReceiptRecipient.*;

public final class ReceiptRecipients {

    private final static Map<ReceiptRecipient, String> nameByRecipient = new HashMap<>();
    static {
        nameByRecipient.put(MERCHANT, "Merchant");
        nameByRecipient.put(CARDHOLDER, "Cardholder");
        nameByRecipient.put(BOTH, "Both");
    }
    private final static Map<String, ReceiptRecipient> recipientByName = new HashMap<>();
    static {
        recipientByName.put("Merchant", MERCHANT);
        recipientByName.put("Cardholder", CARDHOLDER);
        recipientByName.put("Both", BOTH);
    }
    public static String nameOf(ReceiptRecipient receiptRecipient) {
        return nameByRecipient.get(receiptRecipient);
    }
    /**
     * Returns null for null or unknown names; the match is exact, so "both" does not give BOTH.
     */
    public static ReceiptRecipient fromName(String name) {
        return recipientByName.get(name);
    }
}
