/*
 * Resolves the text labels "Signature" and "None" to AuthMethod values through a reverse table
 * built alongside the forward one.
 */
package app.terminal.codes;

import app.domain.AuthMethod;
import java.util.HashMap;
import java.util.Map;

public final class AuthMethodMapper {

    private static final Map<AuthMethod, String> labelByKey = new HashMap<>();
    private static final Map<String, AuthMethod> keyByLabel;

    static {
        labelByKey.put(AuthMethod.SIGNATURE, "Signature");
        labelByKey.put(AuthMethod.NONE, "None");

        keyByLabel = new HashMap<>();
        keyByLabel.put("Signature", AuthMethod.SIGNATURE);
        keyByLabel.put("None", AuthMethod.NONE);
    }

    /**
     * The containsKey check gives the same result as a plain get, since no null values are stored:
     * unknown or null names return null, while "None" returns AuthMethod.NONE rather than null.
     */
    public static AuthMethod fromName(String name) {
        return keyByLabel.containsKey(name)
                ? keyByLabel.get(name)
                : null;
    }
}
