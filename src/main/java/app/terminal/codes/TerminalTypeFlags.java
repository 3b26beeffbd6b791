/*
 * Converts between a set of terminal features and an int bit mask where each of the twelve mapped
 * features owns one bit, from 1 (RETAIL) to 1 << 11 (CERTIFICATION); the two maps must stay exact
 * mirrors for toFlags followed by typesOf to return the original set.
 */
package app.terminal.codes;

import app.domain.Feature;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import static app.domain.Feature.*;

public final class TerminalTypeFlags {

    private final static Map<Feature, Integer> flagByType = new HashMap<>();
    static {
        flagByType.put(RETAIL, 1);
        flagByType.put(UNATTENDED, 1 << 1);
        flagByType.put(ADVANCED_RETAIL, 1 << 2);
        flagByType.put(BANKING, 1 << 3);
        flagByType.put(PETROL, 1 << 4);
        flagByType.put(DIALOG, 1 << 5);
        flagByType.put(REMOTE, 1 << 6);
        flagByType.put(GASTRO, 1 << 7);
        flagByType.put(HOSPITALITY, 1 << 8);
        flagByType.put(VALUE_ADDED_SERVICES, 1 << 9);
        flagByType.put(AUSTRIAN_USE_CASES, 1 << 10);
        flagByType.put(CERTIFICATION, 1 << 11);
    }
    private final static Map<Integer, Feature> typeByFlag = new HashMap<>();
    static {
        typeByFlag.put(1, RETAIL);
        typeByFlag.put(1 << 1, UNATTENDED);
        typeByFlag.put(1 << 2, ADVANCED_RETAIL);
        typeByFlag.put(1 << 3, BANKING);
        typeByFlag.put(1 << 4, PETROL);
        typeByFlag.put(1 << 5, DIALOG);
        typeByFlag.put(1 << 6, REMOTE);
        typeByFlag.put(1 << 7, GASTRO);
        typeByFlag.put(1 << 8, HOSPITALITY);
        typeByFlag.put(1 << 9, VALUE_ADDED_SERVICES);
        typeByFlag.put(1 << 10, AUSTRIAN_USE_CASES);
        typeByFlag.put(1 << 11, CERTIFICATION);
    }

    /**
     * ORs in each feature's bit; an empty set gives 0, and a feature with no entry throws
     * NullPointerException when its null Integer is unboxed. Example: {RETAIL, BANKING} gives 1 |
     * 8 = 9.
     */
    public static int toFlags(EnumSet<Feature> types) {
        int flags = 0;
        for (Feature type : types) {
            flags |= flagByType.get(type);
        }
        return flags;
    }

    /**
     * Keeps each mapped bit that is set in flags and ignores bits above 1 << 11; e.g. 9 gives
     * {RETAIL, BANKING}.
     */
    public static EnumSet<Feature> typesOf(final int flags) {
        final EnumSet<Feature> types = EnumSet.noneOf(Feature.class);
        typeByFlag.entrySet().stream()
                .filter(it -> (it.getKey() & flags) != 0)
                .forEach(it -> types.add(it.getValue()));
        return types;
    }
}
