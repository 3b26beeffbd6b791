/*
 * Decodes a restricted-operation bit mask into a set of operations, with value 1 standing for
 * SCREENSHOT and value 2 for DEVICE_MAINTENANCE.
 */
package app.terminal.codes;

import app.domain.RestrictedOperation;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import static app.domain.RestrictedOperation.*;

public final class ServiceFlags {

    private final static Map<RestrictedOperation, Integer> flagByType = new HashMap<>();
    static {
        flagByType.put(SCREENSHOT, 1);
        flagByType.put(DEVICE_MAINTENANCE, 2);
    }
    private final static Map<Integer, RestrictedOperation> typeByFlag = new HashMap<>();
    static {
        typeByFlag.put(1, SCREENSHOT);
        typeByFlag.put(2, DEVICE_MAINTENANCE);
    }

    /**
     * Tests each mapped bit against flags and collects the matches into a new EnumSet; unmapped
     * bits are ignored. Example: 3 gives both operations, while 4 or 0 gives an empty set.
     */
    public static EnumSet<RestrictedOperation> typesOf(final int flags) {
        final EnumSet<RestrictedOperation> types = EnumSet.noneOf(RestrictedOperation.class);
        typeByFlag.entrySet().stream()
                .filter(it -> (it.getKey() & flags) != 0)
                .forEach(it -> {
                    types.add(it.getValue());
                });
        return types;
    }
}
