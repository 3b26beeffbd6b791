/*
 * Resolves the labels "Closed", "Open" and "Dialog" to DialogState values through a reverse table
 * built in the static block next to its forward twin.
 */
package app.terminal.codes;

import app.domain.DialogState;
import java.util.HashMap;
import java.util.Map;

public final class DialogStateMapper {

    private static final Map<DialogState, String> labelByKey = new HashMap<>();
    private static final Map<String, DialogState> keyByLabel;

    static {
        labelByKey.put(DialogState.CLOSED, "Closed");
        labelByKey.put(DialogState.OPEN, "Open");
        labelByKey.put(DialogState.DIALOG, "Dialog");

        keyByLabel = new HashMap<>();
        keyByLabel.put("Closed", DialogState.CLOSED);
        keyByLabel.put("Open", DialogState.OPEN);
        keyByLabel.put("Dialog", DialogState.DIALOG);
    }

    /**
     * The lookup is exact and case-sensitive; unlisted or null names give null.
     */
    public static DialogState fromName(String name) {
        return keyByLabel.get(name);
    }
}
