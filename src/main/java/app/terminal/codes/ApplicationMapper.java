package app.terminal.codes;

import app.domain.Application;
import java.util.HashMap;
import java.util.Map;

/**
 * Exactly one application label exists, and both tables hold that single pair.
 */
public final class ApplicationMapper {

    private static final Map<Application, String> labelByKey = new HashMap<>();
    private static final Map<String, Application> keyByLabel;

    static {
        labelByKey.put(Application.LINKLY_SLAVE_APP, "LinklySlaveApp");

        keyByLabel = new HashMap<>();
        keyByLabel.put("LinklySlaveApp", Application.LINKLY_SLAVE_APP);
    }

    /**
     * Any other name, or null, returns null.
     */
    public static Application fromName(String name) {
        return keyByLabel.get(name);
    }
}
