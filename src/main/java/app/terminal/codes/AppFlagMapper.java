/*
 * Translates between sets of AppFlag and an int bit mask with one bit per flag, using two
 * hand-kept tables that must list the same pairs in opposite directions. encodeFlags reads
 * codeByKey and decodeFlags reads keyByCode.
 */
package app.terminal.codes;

import app.domain.AppFlag;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class AppFlagMapper {

    private static final Map<AppFlag, Integer> codeByKey = new HashMap<>();
    private static final Map<Integer, AppFlag> keyByCode;

    static {
        codeByKey.put(AppFlag.LINKLY_SLAVE_APP, 0x0001);

        keyByCode = new HashMap<>();
        keyByCode.put(0x0001, AppFlag.LINKLY_SLAVE_APP);
    }

    /**
     * ORs together the bit of each flag, so an empty set gives 0; a flag absent from codeByKey
     * yields null, and unboxing it throws NullPointerException.
     */
    public static int encodeFlags(EnumSet<AppFlag> flags) {
        int result = 0;
        for (AppFlag flag : flags) {
            result |= codeByKey.get(flag);
        }
        return result;
    }

    /**
     * Keeps only known bits, so 0x0003 decodes to {LINKLY_SLAVE_APP} and the 0x0002 bit is
     * dropped.
     */
    public static EnumSet<AppFlag> decodeFlags(int flags) {
        EnumSet<AppFlag> result = EnumSet.noneOf(AppFlag.class);
        for (Map.Entry<Integer, AppFlag> entry : keyByCode.entrySet()) {
            if ((flags & entry.getKey()) != 0) {
                result.add(entry.getValue());
            }
        }
        return result;
    }
}
