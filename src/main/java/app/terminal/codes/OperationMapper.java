/*
 * Resolves the operation labels "Init", "Update", "Deinit" and "Query" to Operation values through
 * a reverse table that mirrors labelByKey.
 */
package app.terminal.codes;

import app.domain.Operation;
import java.util.HashMap;
import java.util.Map;

public final class OperationMapper {

    private static final Map<Operation, String> labelByKey = new HashMap<>();
    private static final Map<String, Operation> keyByLabel;

    static {
        labelByKey.put(Operation.INIT, "Init");
        labelByKey.put(Operation.UPDATE, "Update");
        labelByKey.put(Operation.DEINIT, "Deinit");
        labelByKey.put(Operation.QUERY, "Query");

        keyByLabel = new HashMap<>();
        keyByLabel.put("Init", Operation.INIT);
        keyByLabel.put("Update", Operation.UPDATE);
        keyByLabel.put("Deinit", Operation.DEINIT);
        keyByLabel.put("Query", Operation.QUERY);
    }

    /**
     * The containsKey guard returns the same as a bare get, since no stored value is null: any
     * unlisted or null name yields null, for example "init" with a lowercase first letter.
     */
    public static Operation fromName(String name) {
        return keyByLabel.containsKey(name)
                ? keyByLabel.get(name)
                : null;
    }
}
