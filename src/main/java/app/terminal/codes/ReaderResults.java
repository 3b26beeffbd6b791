/*
 * Converts reader result names such as "CardRemoval" into OperationOutcome values through a static
 * map filled once at class load; resultOf is the only accessor.
 */
package app.terminal.codes;

import app.domain.OperationOutcome;
import java.util.HashMap;
import java.util.Map;

import static app.domain.OperationOutcome.*;

public final class ReaderResults {
    private static final Map<OperationOutcome, String> nameByResult = new HashMap<>();
    static {
        nameByResult.put(POSITIVE, "Positive");
        nameByResult.put(NEGATIVE, "Negative");
        nameByResult.put(CARD_REMOVAL, "CardRemoval");
        nameByResult.put(TIMEOUT, "Timeout");
    }
    private static final Map<String, OperationOutcome> resultByName = new HashMap<>();
    static {
        resultByName.put("Positive", POSITIVE);
        resultByName.put("Negative", NEGATIVE);
        resultByName.put("CardRemoval", CARD_REMOVAL);
        resultByName.put("Timeout", TIMEOUT);
    }

    /**
     * Case-sensitive lookup that returns null for null, unknown or differently cased names, e.g.
     * "timeout" gives null while "Timeout" gives TIMEOUT.
     */
    public static OperationOutcome resultOf(String s) {
        return resultByName.get(s);
    }
}
