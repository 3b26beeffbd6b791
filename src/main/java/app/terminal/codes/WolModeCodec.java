/*
 * Resolves parameter group labels to parameter group values through a static table filled once
 * when the class initializes.
 */
package app.terminal.codes;

import java.util.HashMap;
import java.util.Map;

import app.domain.ParameterGroup;

/**
 * Converts between WOL modes and their labels.
 */
public final class WolModeCodec {
    private static final Map<ParameterGroup, String> labelsByMode = new HashMap<>();
    private static final Map<String, ParameterGroup> modesByLabel;

    static {
        labelsByMode.put(ParameterGroup.WOL_MATCH, "WOL-Match");
        labelsByMode.put(ParameterGroup.WOL_PROGRAM, "WOL-Program");
        labelsByMode.put(ParameterGroup.TWINT, "TWINT");

        modesByLabel = new HashMap<>();
        modesByLabel.put("WOL-Match", ParameterGroup.WOL_MATCH);
        modesByLabel.put("WOL-Program", ParameterGroup.WOL_PROGRAM);
        modesByLabel.put("TWINT", ParameterGroup.TWINT);
    }

    public static ParameterGroup fromLabel(String label) {
        // The hyphen and the case are part of the key. "WOL-Match" gives WOL_MATCH, while
        // "WOL_Match", "wol-match" and null all return null.
        if (!modesByLabel.containsKey(label)) return null;
        return modesByLabel.get(label);
    }
}
