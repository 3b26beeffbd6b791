/*
 * Resolves the labels "EnteringSleep" and "WakingUp" to PowerState values through a reverse table
 * built next to the forward one.
 */
package app.terminal.codes;

import app.domain.PowerState;
import java.util.HashMap;
import java.util.Map;

public final class PowerStateMapper {

    private static final Map<PowerState, String> labelByKey = new HashMap<>();
    private static final Map<String, PowerState> keyByLabel;

    static {
        labelByKey.put(PowerState.ENTERING_SLEEP, "EnteringSleep");
        labelByKey.put(PowerState.WAKING_UP, "WakingUp");

        keyByLabel = new HashMap<>();
        keyByLabel.put("EnteringSleep", PowerState.ENTERING_SLEEP);
        keyByLabel.put("WakingUp", PowerState.WAKING_UP);
    }

    /**
     * Unlisted or null names, and names in any other case such as "wakingup", return null; the
     * containsKey check behaves like a plain get here.
     */
    public static PowerState fromName(String name) {
        return keyByLabel.containsKey(name)
                ? keyByLabel.get(name)
                : null;
    }
}
