/*
 * Decodes transaction type names into TransactionType constants through a text-keyed HashMap of
 * twenty-nine pairs, and keeps a constant-keyed map of the same pairs for the opposite direction.
 * Both maps are filled by static blocks that run once, in textual order, at class initialization,
 * so they are complete before transactionTypeFromName is first called. The text "Credit" also
 * appears in AccountTypeCodec, where it maps to AccountType.CREDIT. Which codec a caller uses
 * decides which meaning that text gets.
 */
package app.terminal.codes;

import app.domain.TransactionType;
import java.util.HashMap;
import java.util.Map;

public final class TransactionTypeCodec {
	/**
	 * Each constant appears once as a key, so each has exactly one name, and a constant left out
	 * would map to null.
	 */
	private static final Map<TransactionType, String> transactionTypeNames = new HashMap<>();
	static {
		// Each name is the constant name in upper camel case without underscores; for example,
		// PURCHASE_WITH_CASHBACK becomes "PurchaseWithCashback".
		transactionTypeNames.put(TransactionType.PURCHASE, "Purchase");
		transactionTypeNames.put(TransactionType.CREDIT, "Credit");
		transactionTypeNames.put(TransactionType.REVERSAL, "Reversal");
		transactionTypeNames.put(TransactionType.PRE_AUTHORIZATION, "PreAuthorization");
		transactionTypeNames.put(TransactionType.FINALIZE_PURCHASE, "FinalizePurchase");
		transactionTypeNames.put(TransactionType.DEBT_RECOVERY, "DebtRecovery");
		transactionTypeNames.put(TransactionType.CASH_ADVANCE, "CashAdvance");
		transactionTypeNames.put(TransactionType.PURCHASE_FORCED_ACCEPTANCE, "PurchaseForcedAcceptance");
		transactionTypeNames.put(TransactionType.PURCHASE_WITH_CASHBACK, "PurchaseWithCashback");
		transactionTypeNames.put(TransactionType.PURCHASE_PHONE_AUTHORIZED, "PurchasePhoneAuthorized");
		transactionTypeNames.put(TransactionType.PURCHASE_PHONE_ORDERED, "PurchasePhoneOrdered");
		transactionTypeNames.put(TransactionType.PURCHASE_MAIL_ORDERED, "PurchaseMailOrdered");
		transactionTypeNames.put(TransactionType.ACCOUNT_VERIFICATION, "AccountVerification");
		transactionTypeNames.put(TransactionType.GIRO, "Giro");
		transactionTypeNames.put(TransactionType.COMBINED, "Combined");
		transactionTypeNames.put(TransactionType.AUTHORIZE_CREDIT, "AuthorizeCredit");
		transactionTypeNames.put(TransactionType.AUTHORIZE_DEPOSIT, "AuthorizeDeposit");
		transactionTypeNames.put(TransactionType.RESERVATION, "Reservation");
		transactionTypeNames.put(TransactionType.ADJUST_RESERVATION, "AdjustReservation");
		transactionTypeNames.put(TransactionType.CANCEL_RESERVATION, "CancelReservation");
		transactionTypeNames.put(TransactionType.PURCHASE_RESERVATION, "PurchaseReservation");
		transactionTypeNames.put(TransactionType.PURCHASE_RESERVATION_PHONE_AUTHORIZED, "PurchaseReservationPhoneAuthorized");
		transactionTypeNames.put(TransactionType.LOAD_VOUCHER, "LoadVoucher");
		transactionTypeNames.put(TransactionType.COLLECT_POINTS, "CollectPoints");
		transactionTypeNames.put(TransactionType.FUNDING, "Funding");
		transactionTypeNames.put(TransactionType.REFUNDING, "Refunding");
		transactionTypeNames.put(TransactionType.LOAD, "Load");
		transactionTypeNames.put(TransactionType.UNLOAD, "Unload");
		transactionTypeNames.put(TransactionType.ACTIVATE_CARD, "ActivateCard");
	}

	/**
	 * Decoding map read by transactionTypeFromName. Its keys must equal the names in the map
	 * above, so that text produced from a type decodes back to the same type.
	 */
	private static final Map<String, TransactionType> transactionTypesByName = new HashMap<>();
	static {
		transactionTypesByName.put("Purchase", TransactionType.PURCHASE);
		transactionTypesByName.put("Credit", TransactionType.CREDIT);
		transactionTypesByName.put("Reversal", TransactionType.REVERSAL);
		transactionTypesByName.put("PreAuthorization", TransactionType.PRE_AUTHORIZATION);
		transactionTypesByName.put("FinalizePurchase", TransactionType.FINALIZE_PURCHASE);
		transactionTypesByName.put("DebtRecovery", TransactionType.DEBT_RECOVERY);
		transactionTypesByName.put("CashAdvance", TransactionType.CASH_ADVANCE);
		transactionTypesByName.put("PurchaseForcedAcceptance", TransactionType.PURCHASE_FORCED_ACCEPTANCE);
		transactionTypesByName.put("PurchaseWithCashback", TransactionType.PURCHASE_WITH_CASHBACK);
		transactionTypesByName.put("PurchasePhoneAuthorized", TransactionType.PURCHASE_PHONE_AUTHORIZED);
		transactionTypesByName.put("PurchasePhoneOrdered", TransactionType. PURCHASE_PHONE_ORDERED);
		transactionTypesByName.put("PurchaseMailOrdered", TransactionType.PURCHASE_MAIL_ORDERED);
		transactionTypesByName.put("AccountVerification", TransactionType.ACCOUNT_VERIFICATION);
		transactionTypesByName.put("Giro", TransactionType.GIRO);
		transactionTypesByName.put("Combined", TransactionType.COMBINED);
		transactionTypesByName.put("AuthorizeCredit", TransactionType.AUTHORIZE_CREDIT);
		transactionTypesByName.put("AuthorizeDeposit", TransactionType.AUTHORIZE_DEPOSIT);
		transactionTypesByName.put("Reservation", TransactionType.RESERVATION);
		transactionTypesByName.put("AdjustReservation", TransactionType.ADJUST_RESERVATION);
		transactionTypesByName.put("CancelReservation", TransactionType.CANCEL_RESERVATION);
		// Lookup matches the whole string, so "PurchaseReservation" and
		// "PurchaseReservationPhoneAuthorized" resolve to different types and a shared prefix
		// never matches.
		transactionTypesByName.put("PurchaseReservation", TransactionType.PURCHASE_RESERVATION);
		transactionTypesByName.put("PurchaseReservationPhoneAuthorized", TransactionType.PURCHASE_RESERVATION_PHONE_AUTHORIZED);
		transactionTypesByName.put("LoadVoucher", TransactionType.LOAD_VOUCHER);
		transactionTypesByName.put("CollectPoints", TransactionType.COLLECT_POINTS);
		transactionTypesByName.put("Funding", TransactionType.FUNDING);
		transactionTypesByName.put("Refunding", TransactionType.REFUNDING);
		// In the same way, "Load" gives LOAD and never LOAD_VOUCHER or UNLOAD.
		transactionTypesByName.put("Load", TransactionType.LOAD);
		transactionTypesByName.put("Unload", TransactionType.UNLOAD);
		transactionTypesByName.put("ActivateCard", TransactionType.ACTIVATE_CARD);
	}

	/**
	 * Returns null for any string not among the twenty-nine keys, including a different case such
	 * as "purchase" and null itself; "CashAdvance" gives CASH_ADVANCE.
	 */
	public static TransactionType transactionTypeFromName(String value) {
		return transactionTypesByName.get(value);
	}
}
