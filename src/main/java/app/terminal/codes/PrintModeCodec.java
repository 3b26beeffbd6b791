/*
 * Turns print modes into their text labels via a static table filled when the class initializes. A
 * reverse table from labels back to modes is built alongside it in the same initializer.
 */
package app.terminal.codes;

import java.util.HashMap;
import java.util.Map;

import app.domain.PrintMode;

/**
 * PrintMode codec.
 */
public final class PrintModeCodec {
    private static final Map<PrintMode, String> labelsByMode = new HashMap<>();
    private static final Map<String, PrintMode> modesByLabel;

    static {
        labelsByMode.put(PrintMode.NO_PRINT, "NoPrint");
        labelsByMode.put(PrintMode.NORMAL, "Normal");
        labelsByMode.put(PrintMode.ON_DEVICE, "OnDevice");
        labelsByMode.put(PrintMode.FIELDS_ONLY, "FieldsOnly");
        labelsByMode.put(PrintMode.ON_DEVICE_WITH_RECEIPT, "OnDeviceWithReceipt");
        labelsByMode.put(PrintMode.ON_DEVICE_WITH_FIELDS, "OnDeviceWithFields");

        modesByLabel = new HashMap<>();
        modesByLabel.put("NoPrint", PrintMode.NO_PRINT);
        modesByLabel.put("Normal", PrintMode.NORMAL);
        modesByLabel.put("OnDevice", PrintMode.ON_DEVICE);
        modesByLabel.put("FieldsOnly", PrintMode.FIELDS_ONLY);
        modesByLabel.put("OnDeviceWithReceipt", PrintMode.ON_DEVICE_WITH_RECEIPT);
        modesByLabel.put("OnDeviceWithFields", PrintMode.ON_DEVICE_WITH_FIELDS);
    }

    /**
     * Returns null for a null mode, or for a mode with no entry in the table. For example,
     * ON_DEVICE_WITH_FIELDS gives "OnDeviceWithFields" and FIELDS_ONLY gives "FieldsOnly", with
     * case preserved as stored.
     */
    public static String toLabel(PrintMode mode) {
        return labelsByMode.get(mode);
    }
}
