/*
 * Looks up an AppFlag by its text label, such as "LinklySlaveApp", through a reverse table filled
 * in the static block beside the forward one.
 */
package app.terminal.codes;

import app.domain.AppFlag;
import java.util.HashMap;
import java.util.Map;

public final class ApplicationMapper {

    private static final Map<AppFlag, String> labelByKey = new HashMap<>();
    private static final Map<String, AppFlag> keyByLabel;

    static {
        labelByKey.put(AppFlag.LINKLY_SLAVE_APP, "LinklySlaveApp");

        keyByLabel = new HashMap<>();
        keyByLabel.put("LinklySlaveApp", AppFlag.LINKLY_SLAVE_APP);
    }

    /**
     * The match is exact and case-sensitive; any other name, including null, returns null.
     */
    public static AppFlag fromName(String name) {
        return keyByLabel.get(name);
    }
}
