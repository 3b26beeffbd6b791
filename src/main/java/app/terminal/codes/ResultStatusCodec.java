/*
 * Resolves result status labels to status values using a static table built once in the class
 * initializer.
 */
package app.terminal.codes;

import java.util.HashMap;
import java.util.Map;

import app.domain.ResultStatus;

public final class ResultStatusCodec {
    private static final Map<ResultStatus, String> labelsByStatus = new HashMap<>();
    private static final Map<String, ResultStatus> statusesByLabel;

    static {
        labelsByStatus.put(ResultStatus.SUCCESSFUL, "Successful");
        labelsByStatus.put(ResultStatus.FAILED, "Failed");
        labelsByStatus.put(ResultStatus.PARTIAL, "Partial");

        statusesByLabel = new HashMap<>();
        statusesByLabel.put("Successful", ResultStatus.SUCCESSFUL);
        statusesByLabel.put("Failed", ResultStatus.FAILED);
        statusesByLabel.put("Partial", ResultStatus.PARTIAL);
    }

    /**
     * Returns null for unknown, differently cased or null labels, so the result alone does not
     * tell a null input apart from an unrecognized one. For example, "Partial" gives PARTIAL, but
     * "partial" gives null.
     */
    public static ResultStatus fromLabel(String label) {
        return statusesByLabel.get(label);
    }
}
