/*
 * Packs a set of suppress flags into one integer, with each flag owning a distinct bit. The bits
 * come from a static table filled at class initialization.
 */
package app.terminal.codes;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import app.domain.SuppressFlag;

/**
 * Suppress flags as bitmask.
 */
public final class SuppressFlagCodec {
    private static final Map<SuppressFlag, Integer> bitsByFlag = new HashMap<>();
    private static final Map<Integer, SuppressFlag> flagsByBit;

    static {
        bitsByFlag.put(SuppressFlag.SUPPRESS_HEADER, 1);
        bitsByFlag.put(SuppressFlag.SUPPRESS_SIGNATURE, 2);
        bitsByFlag.put(SuppressFlag.SUPPRESS_ECR_INFO, 4);
        bitsByFlag.put(SuppressFlag.SUPPRESS_EFT_INFO, 8);
        bitsByFlag.put(SuppressFlag.SUPPRESS_FOOTER, 16);

        flagsByBit = new HashMap<>();
        flagsByBit.put(1, SuppressFlag.SUPPRESS_HEADER);
        flagsByBit.put(2, SuppressFlag.SUPPRESS_SIGNATURE);
        flagsByBit.put(4, SuppressFlag.SUPPRESS_ECR_INFO);
        flagsByBit.put(8, SuppressFlag.SUPPRESS_EFT_INFO);
        flagsByBit.put(16, SuppressFlag.SUPPRESS_FOOTER);
    }

    public static int toBitmask(EnumSet<SuppressFlag> flags) {
        int value = 0;
        for (SuppressFlag flag : flags) {
            // The bits are powers of two from 1 to 16, so OR-ing combines them without overlap.
            // For example, {SUPPRESS_SIGNATURE, SUPPRESS_FOOTER} gives 2 | 16 = 18, all five flags
            // give 31, and an empty set gives 0.
            value |= bitsByFlag.get(flag);
        }
        return value;
    }
}
