/*
 * Converts protocol levels to and from integer codes using two static tables. Each table holds the
 * single pair TALTEZA_2_2 and 3.
 */
package app.terminal.codes;

import java.util.HashMap;
import java.util.Map;

import app.domain.ProtocolLevel;

public final class ProtocolVersionCodec {
    private static final Map<ProtocolLevel, Integer> codesByVersion = new HashMap<>();
    private static final Map<Integer, ProtocolLevel> versionsByCode;

    static {
        codesByVersion.put(ProtocolLevel.TALTEZA_2_2, 3);

        versionsByCode = new HashMap<>();
        versionsByCode.put(3, ProtocolLevel.TALTEZA_2_2);
    }

    /**
     * Only TALTEZA_2_2 is listed, giving 3. Any other level, or null, makes unboxing throw
     * NullPointerException.
     */
    public static int toCode(ProtocolLevel version) {
        return codesByVersion.get(version);
    }

    /**
     * The int argument is boxed for the lookup. A code of 3 gives TALTEZA_2_2, and every other
     * code gives null.
     */
    public static ProtocolLevel fromCode(int code) {
        if (!versionsByCode.containsKey(code)) return null;
        return versionsByCode.get(code);
    }
}
