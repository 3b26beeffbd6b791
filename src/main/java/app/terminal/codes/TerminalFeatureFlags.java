/*
 * Decodes an integer bit mask into the set of TerminalAction values it switches on, using one
 * single-bit flag per action.
 */
package app.terminal.codes;

import app.domain.TerminalAction;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class TerminalFeatureFlags {
    /**
     * Each action owns a distinct power of two, so flags combine with bitwise OR; for example,
     * SHOW_DIALOG | PRINT_ON_TERMINAL = 0xA.
     */
    private static final Map<TerminalAction, Integer> flagBits = new HashMap<>();
    
    static {
        flagBits.put(TerminalAction.SHOW_SIGNATURE_CAPTURE, 0x1);
        flagBits.put(TerminalAction.SHOW_DIALOG, 0x2);
        flagBits.put(TerminalAction.SEND_CARD_COMMAND, 0x4);
        flagBits.put(TerminalAction.PRINT_ON_TERMINAL, 0x8);
    }
    
    private static final Map<Integer, TerminalAction> byBit = new HashMap<>();
    static {
        byBit.put(0x1, TerminalAction.SHOW_SIGNATURE_CAPTURE);
        byBit.put(0x2, TerminalAction.SHOW_DIALOG);
        byBit.put(0x4, TerminalAction.SEND_CARD_COMMAND);
        byBit.put(0x8, TerminalAction.PRINT_ON_TERMINAL);
    }
    
    // Collects every action whose bit is set in the given mask.
    public static EnumSet<TerminalAction> featuresOf(int flags) {
        final var features = EnumSet.noneOf(TerminalAction.class);
        for (final var f : byBit.entrySet()) {
            // Each known bit is tested against the mask. For example, 0x5 yields
            // SHOW_SIGNATURE_CAPTURE and SEND_CARD_COMMAND, bits above 0x8 are ignored, and 0
            // yields an empty set.
            if ((f.getKey() & flags) != 0) {
                features.add(f.getValue());
            }
        }
        return features;
    }
}
