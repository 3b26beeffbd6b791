/*
 * Converts between TransactionType2 values and their text labels through two HashMaps filled once
 * when the class loads. labels goes from type to label and byLabel from label to type; both hold
 * the same 25 pairs, and parse consults byLabel alone. Lookups are exact string matches, and an
 * unknown label yields null rather than an exception.
 */
package app.terminal.codes;

import app.domain.TransactionType2;
import java.util.HashMap;
import java.util.Map;

public final class TransactionTypeCodes {
    /**
     * Every label is the constant name in upper camel case, e.g. PURCHASE_WITH_CASHBACK becomes
     * "PurchaseWithCashback". Adding a type means adding matching entries here and in byLabel, or
     * parse cannot return it.
     */
    private static final Map<TransactionType2, String> labels = new HashMap<>();
    
    static {
        labels.put(TransactionType2.ACTIVATE_CARD, "ActivateCard");
        labels.put(TransactionType2.ADJUST_RESERVATION, "AdjustReservation");
        labels.put(TransactionType2.BALANCE_INQUIRY, "BalanceInquiry");
        labels.put(TransactionType2.CASH_ADVANCE, "CashAdvance");
        labels.put(TransactionType2.CANCEL_RESERVATION, "CancelReservation");
        labels.put(TransactionType2.CREDIT, "Credit");
        labels.put(TransactionType2.CONFIRM_RESERVATION, "ConfirmReservation");
        labels.put(TransactionType2.FINALIZE_PURCHASE, "FinalizePurchase");
        labels.put(TransactionType2.LOAD, "Load");
        labels.put(TransactionType2.PRE_AUTHORIZATION, "PreAuthorization");
        // PURCHASE and the Purchase* variants are separate entries; none is a fallback for
        // another.
        labels.put(TransactionType2.PURCHASE, "Purchase");
        labels.put(TransactionType2.PURCHASE_FORCED_ACCEPTANCE, "PurchaseForcedAcceptance");
        labels.put(TransactionType2.PURCHASE_MAIL_ORDERED, "PurchaseMailOrdered");
        labels.put(TransactionType2.PURCHASE_PHONE_AUTHORIZED, "PurchasePhoneAuthorized");
        labels.put(TransactionType2.PURCHASE_PHONE_ORDERED, "PurchasePhoneOrdered");
        labels.put(TransactionType2.PURCHASE_RESERVATION, "PurchaseReservation");
        labels.put(TransactionType2.PURCHASE_WITH_CASHBACK, "PurchaseWithCashback");
        labels.put(TransactionType2.RESERVATION, "Reservation");
        labels.put(TransactionType2.REVERSAL, "Reversal");
        labels.put(TransactionType2.GIRO, "Giro");
        labels.put(TransactionType2.COMBINED, "Combined");
        labels.put(TransactionType2.AUTHORIZE_CREDIT, "AuthorizeCredit");
        labels.put(TransactionType2.AUTHORIZE_DEPOSIT, "AuthorizeDeposit");
        labels.put(TransactionType2.CLIENT_ID_REQUEST, "ClientIdRequest");
        labels.put(TransactionType2.ACCOUNT_VERIFICATION, "AccountVerification");
    }
    
    /**
     * Declared before its static block, which needs the field to exist when the block runs at
     * class initialization.
     */
    private static final Map<String, TransactionType2> byLabel = new HashMap<>();
    static {
        byLabel.put("ActivateCard", TransactionType2.ACTIVATE_CARD);
        byLabel.put("AdjustReservation", TransactionType2.ADJUST_RESERVATION);
        byLabel.put("BalanceInquiry", TransactionType2.BALANCE_INQUIRY);
        byLabel.put("CashAdvance", TransactionType2.CASH_ADVANCE);
        byLabel.put("CancelReservation", TransactionType2.CANCEL_RESERVATION);
        byLabel.put("Credit", TransactionType2.CREDIT);
        byLabel.put("ConfirmReservation", TransactionType2.CONFIRM_RESERVATION);
        byLabel.put("FinalizePurchase", TransactionType2.FINALIZE_PURCHASE);
        byLabel.put("Load", TransactionType2.LOAD);
        byLabel.put("PreAuthorization", TransactionType2.PRE_AUTHORIZATION);
        // Whole-string matching keeps "Purchase" apart from longer labels that start with it, such
        // as "PurchaseReservation".
        byLabel.put("Purchase", TransactionType2.PURCHASE);
        byLabel.put("PurchaseForcedAcceptance", TransactionType2.PURCHASE_FORCED_ACCEPTANCE);
        byLabel.put("PurchaseMailOrdered", TransactionType2.PURCHASE_MAIL_ORDERED);
        byLabel.put("PurchasePhoneAuthorized", TransactionType2.PURCHASE_PHONE_AUTHORIZED);
        byLabel.put("PurchasePhoneOrdered", TransactionType2.PURCHASE_PHONE_ORDERED);
        byLabel.put("PurchaseReservation", TransactionType2.PURCHASE_RESERVATION);
        byLabel.put("PurchaseWithCashback", TransactionType2.PURCHASE_WITH_CASHBACK);
        byLabel.put("Reservation", TransactionType2.RESERVATION);
        byLabel.put("Reversal", TransactionType2.REVERSAL);
        byLabel.put("Giro", TransactionType2.GIRO);
        byLabel.put("Combined", TransactionType2.COMBINED);
        byLabel.put("AuthorizeCredit", TransactionType2.AUTHORIZE_CREDIT);
        byLabel.put("AuthorizeDeposit", TransactionType2.AUTHORIZE_DEPOSIT);
        byLabel.put("ClientIdRequest", TransactionType2.CLIENT_ID_REQUEST);
        // The map holds one key per label; a repeated put with the same label would replace the
        // earlier type.
        byLabel.put("AccountVerification", TransactionType2.ACCOUNT_VERIFICATION);
    }
    
    /**
     * Example: parse("Reversal") gives REVERSAL, while parse("reversal") and parse(null) give
     * null, since HashMap.get returns null for absent keys and allows a null key.
     */
    public static TransactionType2 parse(String label) {
        return byLabel.get(label);
    }
}
