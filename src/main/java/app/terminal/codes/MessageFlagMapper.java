/*
 * Decodes an int bit mask of information types into an EnumSet of InformationType. Each of the
 * fourteen types owns one bit, from 0x0001 to 0x2000. The two static tables hold the same pairs in
 * opposite directions, and only keyByCode is read by decodeFlags.
 */
package app.terminal.codes;

import app.domain.InformationType;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class MessageFlagMapper {

    private static final Map<InformationType, Integer> codeByKey = new HashMap<>();
    private static final Map<Integer, InformationType> keyByCode;

    static {
        // Every code is a distinct single power of two, so decodeFlags can test each bit on its
        // own; reusing or combining bits would make one set bit decode to several types.
        codeByKey.put(InformationType.FEATURE_REQUEST, 0x0001);
        codeByKey.put(InformationType.TERMINAL_STATUS, 0x0002);
        codeByKey.put(InformationType.SYSTEM_INFORMATION, 0x0004);
        codeByKey.put(InformationType.APPLICATION_INFORMATION, 0x0008);
        codeByKey.put(InformationType.HARDWARE_INFORMATION, 0x0010);
        codeByKey.put(InformationType.KEEP_ALIVE, 0x0020);
        codeByKey.put(InformationType.LICENSE_CHANGED, 0x0040);
        codeByKey.put(InformationType.VAS_INFO, 0x0080);
        codeByKey.put(InformationType.ERROR, 0x0100);
        codeByKey.put(InformationType.CHANGE_LANGUAGE, 0x0200);
        codeByKey.put(InformationType.KEY_PRESS, 0x0400);
        codeByKey.put(InformationType.CONFIGURATION_CHANGED, 0x0800);
        codeByKey.put(InformationType.WAKE_UP, 0x1000);
        codeByKey.put(InformationType.TRANSACTION_INFO_REQUEST, 0x2000);

        keyByCode = new HashMap<>();
        keyByCode.put(0x0001, InformationType.FEATURE_REQUEST);
        keyByCode.put(0x0002, InformationType.TERMINAL_STATUS);
        keyByCode.put(0x0004, InformationType.SYSTEM_INFORMATION);
        keyByCode.put(0x0008, InformationType.APPLICATION_INFORMATION);
        keyByCode.put(0x0010, InformationType.HARDWARE_INFORMATION);
        keyByCode.put(0x0020, InformationType.KEEP_ALIVE);
        keyByCode.put(0x0040, InformationType.LICENSE_CHANGED);
        keyByCode.put(0x0080, InformationType.VAS_INFO);
        keyByCode.put(0x0100, InformationType.ERROR);
        keyByCode.put(0x0200, InformationType.CHANGE_LANGUAGE);
        keyByCode.put(0x0400, InformationType.KEY_PRESS);
        keyByCode.put(0x0800, InformationType.CONFIGURATION_CHANGED);
        keyByCode.put(0x1000, InformationType.WAKE_UP);
        keyByCode.put(0x2000, InformationType.TRANSACTION_INFO_REQUEST);
    }

    /**
     * Tests the mask against every known bit, so 0x0021 gives FEATURE_REQUEST and KEEP_ALIVE; bits
     * above 0x2000 are ignored, 0 gives an empty set, and -1 gives all fourteen types.
     */
    public static EnumSet<InformationType> decodeFlags(int flags) {
        EnumSet<InformationType> result = EnumSet.noneOf(InformationType.class);

        // HashMap iteration order does not matter here, because EnumSet keeps its members in enum
        // declaration order.
        for (Map.Entry<Integer, InformationType> entry : keyByCode.entrySet()) {
            if ((flags & entry.getKey()) != 0) {
                result.add(entry.getValue());
            }
        }
        return result;
    }
}
