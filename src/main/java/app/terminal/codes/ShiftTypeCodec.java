/*
 * Resolves shift type labels to shift type values using a two-entry static table.
 */
package app.terminal.codes;

import java.util.HashMap;
import java.util.Map;

import app.domain.ShiftType;

public final class ShiftTypeCodec {
    private static final Map<ShiftType, String> labelsByShift = new HashMap<>();
    private static final Map<String, ShiftType> shiftsByLabel;

    static {
        labelsByShift.put(ShiftType.SHIFT, "Shift");
        labelsByShift.put(ShiftType.BALANCE, "Balance");

        shiftsByLabel = new HashMap<>();
        shiftsByLabel.put("Shift", ShiftType.SHIFT);
        shiftsByLabel.put("Balance", ShiftType.BALANCE);
    }

    /**
     * Exact match only: "Balance" gives BALANCE, while "balance" or null give null.
     */
    public static ShiftType fromLabel(String label) {
        return shiftsByLabel.get(label);
    }
}
