/*
 * Converts tamper state names into TamperState values through a static map filled once at class
 * load and read only by stateOf.
 */
package app.terminal.codes;

import app.domain.TamperState;
import java.util.HashMap;
import java.util.Map;

import static app.domain.TamperState.*;

public final class TamperStates {

    private static final Map<TamperState, String> nameByState = new HashMap<>();
    static {
        nameByState.put(DISABLED, "Disabled");
        nameByState.put(ACTIVE, "Active");
        nameByState.put(TAMPERED, "Tampered");
    }
    private static final Map<String, TamperState> stateByName = new HashMap<>();
    static {
        stateByName.put("Disabled", DISABLED);
        stateByName.put("Active", ACTIVE);
        stateByName.put("Tampered", TAMPERED);
    }

    /**
     * Returns the mapped state only when the name is a key, otherwise null; e.g. "Tampered" gives
     * TAMPERED, while "tampered" or null gives null.
     */
    public static TamperState stateOf(String s) {
        return stateByName.containsKey(s) ? stateByName.get(s) : null;
    }
}
