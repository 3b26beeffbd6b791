/*
 * Encodes a set of account types as a single integer by OR-ing together one bit per type. The bits
 * come from a static table that is filled once, in the class initializer, before any method can
 * run.
 */
package app.terminal.codes;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import app.domain.AccountType;

/**
 * Account types as bitmask (Cheque=1, Savings=2, Credit=4).
 */
public final class AccountTypeFlags {
    /**
     * Read by toBitmask. The three entries are distinct powers of two, so no two types share a
     * bit.
     */
    private static final Map<AccountType, Integer> bitsByType = new HashMap<>();
    private static final Map<Integer, AccountType> typesByBit;

    static {
        bitsByType.put(AccountType.CHEQUE, 1);
        bitsByType.put(AccountType.SAVINGS, 2);
        bitsByType.put(AccountType.CREDIT, 4);

        typesByBit = new HashMap<>();
        typesByBit.put(1, AccountType.CHEQUE);
        typesByBit.put(2, AccountType.SAVINGS);
        typesByBit.put(4, AccountType.CREDIT);
    }

    public static int toBitmask(EnumSet<AccountType> types) {
        int value = 0;
        for (AccountType type : types) {
            // Because the bits never overlap, the order of iteration does not change the result.
            // For example, {CHEQUE, CREDIT} gives 1 | 4 = 5, and an empty set returns 0.
            value |= bitsByType.get(type);
        }
        return value;
    }
}
