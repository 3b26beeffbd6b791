/*
 * Converts between Scheme values and their labels in both directions: nameOf reads labelByKey and
 * fromName reads keyByLabel. The two tables hold the same two pairs.
 */
package app.terminal.codes;

import app.domain.Scheme;
import java.util.HashMap;
import java.util.Map;

public final class SchemeMapper {

    private static final Map<Scheme, String> labelByKey = new HashMap<>();
    private static final Map<String, Scheme> keyByLabel;

    static {
        // Each label here is the constant name unchanged.
        labelByKey.put(Scheme.GTS, "GTS");
        labelByKey.put(Scheme.BNR2, "BNR2");

        keyByLabel = new HashMap<>();
        keyByLabel.put("GTS", Scheme.GTS);
        keyByLabel.put("BNR2", Scheme.BNR2);
    }

    public static String nameOf(Scheme s) {
        return labelByKey.get(s);
    }

    /**
     * Unknown or null names return null.
     */
    public static Scheme fromName(String name) {
        return keyByLabel.containsKey(name)
                ? keyByLabel.get(name)
                : null;
    }
}
