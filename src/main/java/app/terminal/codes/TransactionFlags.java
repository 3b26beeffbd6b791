/*
 * Decodes an int bit mask of payment operations into an EnumSet of PaymentOperation values. Each
 * operation owns one bit, from 1 (PURCHASE) up to 1 << 30 (MOBILE_TOPUP_REVERSAL); 1 << 12 and the
 * sign bit 1 << 31 have no entry, so those bits are ignored. flagByType holds the same pairs in
 * the encoding direction, so a change to one map needs the same change in the other.
 */
package app.terminal.codes;

import app.domain.PaymentOperation;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import static app.domain.PaymentOperation.*;

public final class TransactionFlags {

    private final static Map<PaymentOperation, Integer> flagByType = new HashMap<>();
    static {
        // The bits are not assigned in declaration order: PRE_AUTHORIZATION takes 1 << 3 and
        // CASH_ADVANCE 1 << 4, between REVERSAL (4) and COMMIT (1 << 5), so check both maps for a
        // free value before adding an operation; every value is distinct.
        flagByType.put(PURCHASE, 1);
        flagByType.put(CREDIT, 2);
        flagByType.put(REVERSAL, 4);
        flagByType.put(COMMIT, 1 << 5);
        flagByType.put(ROLLBACK, 1 << 6);
        flagByType.put(PRE_AUTHORIZATION, 1 << 3);
        flagByType.put(FINALIZE_PURCHASE, 1 << 11);
        flagByType.put(AMT_ADJUSTMENT, 1 << 20);
        flagByType.put(DEBT_RECOVERY, 1 << 28);
        flagByType.put(CASH_ADVANCE, 1 << 4);
        flagByType.put(PURCHASE_FORCED_ACCEPTANCE, 1 << 13);
        flagByType.put(PURCHASE_WITH_CASHBACK, 1 << 14);
        flagByType.put(PURCHASE_PHONE_AUTHORIZED, 1 << 15);
        flagByType.put(PURCHASE_PHONE_ORDERED, 1 << 21);
        flagByType.put(PURCHASE_MAIL_ORDERED, 1 << 22);
        flagByType.put(GIRO, 1 << 7);
        flagByType.put(COMBINED, 1 << 8);
        flagByType.put(AUTHORIZE_CREDIT, 1 << 9);
        flagByType.put(AUTHORIZE_DEPOSIT, 1 << 10);
        flagByType.put(PURCHASE_RESERVATION, 1 << 18);
        flagByType.put(PURCHASE_RESERVATION_PHONE_AUTHORIZED, 1 << 19);
        flagByType.put(LOAD_VOUCHER, 1 << 16);
        flagByType.put(COLLECT_POINTS, 1 << 17);
        flagByType.put(ACTIVATE_CARD, 1 << 23);
        flagByType.put(LOAD, 1 << 24);
        flagByType.put(UNLOAD, 1 << 25);
        flagByType.put(FUNDING, 1 << 26);
        flagByType.put(REFUNDING, 1 << 27);
        flagByType.put(MOBILE_TOPUP_PURCHASE, 1 << 29);
        flagByType.put(MOBILE_TOPUP_REVERSAL, 1 << 30);
    }
    /**
     * Keys are single-bit values, so each set bit in a mask selects at most one operation.
     */
    private final static Map<Integer, PaymentOperation> typeByFlag = new HashMap<>();
    static {
        typeByFlag.put(1, PURCHASE);
        typeByFlag.put(2, CREDIT);
        typeByFlag.put(4, REVERSAL);
        typeByFlag.put(1 << 5, COMMIT);
        typeByFlag.put(1 << 6, ROLLBACK);
        typeByFlag.put(1 << 3, PRE_AUTHORIZATION);
        typeByFlag.put(1 << 11, FINALIZE_PURCHASE);
        typeByFlag.put(1 << 20, AMT_ADJUSTMENT);
        typeByFlag.put(1 << 28, DEBT_RECOVERY);
        typeByFlag.put(1 << 4, CASH_ADVANCE);
        typeByFlag.put(1 << 13, PURCHASE_FORCED_ACCEPTANCE);
        typeByFlag.put(1 << 14, PURCHASE_WITH_CASHBACK);
        typeByFlag.put(1 << 15, PURCHASE_PHONE_AUTHORIZED);
        typeByFlag.put(1 << 21, PURCHASE_PHONE_ORDERED);
        typeByFlag.put(1 << 22, PURCHASE_MAIL_ORDERED);
        typeByFlag.put(1 << 7, GIRO);
        typeByFlag.put(1 << 8, COMBINED);
        typeByFlag.put(1 << 9, AUTHORIZE_CREDIT);
        typeByFlag.put(1 << 10, AUTHORIZE_DEPOSIT);
        typeByFlag.put(1 << 18, PURCHASE_RESERVATION);
        typeByFlag.put(1 << 19, PURCHASE_RESERVATION_PHONE_AUTHORIZED);
        typeByFlag.put(1 << 16, LOAD_VOUCHER);
        typeByFlag.put(1 << 17, COLLECT_POINTS);
        typeByFlag.put(1 << 23, ACTIVATE_CARD);
        typeByFlag.put(1 << 24, LOAD);
        typeByFlag.put(1 << 25, UNLOAD);
        typeByFlag.put(1 << 26, FUNDING);
        typeByFlag.put(1 << 27, REFUNDING);
        typeByFlag.put(1 << 29, MOBILE_TOPUP_PURCHASE);
        typeByFlag.put(1 << 30, MOBILE_TOPUP_REVERSAL);
    }
    /**
     * Streams the map entries, keeps those whose bit is set in flags and adds their operations to
     * a new EnumSet; the set orders by enum declaration, so the HashMap iteration order does not
     * show in the result. Example: 33 (1 | 1 << 5) gives {PURCHASE, COMMIT}, and 0 gives an empty
     * set.
     */
    public static EnumSet<PaymentOperation> typesOf(final int flags) {
        final EnumSet<PaymentOperation> types = EnumSet.noneOf(PaymentOperation.class);
        typeByFlag.entrySet().stream()
                .filter(it -> (it.getKey() & flags) != 0)
                .forEach(it -> {
                    types.add(it.getValue());
                });
        return types;
    }
}
