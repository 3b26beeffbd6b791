/*
 * Resolves setting labels to PrintData values through a reverse table filled once in the static
 * initializer alongside the forward table.
 */
package app.terminal.codes;

import app.domain.PrintData;
import java.util.HashMap;
import java.util.Map;

public final class SettingMapper {

    private static final Map<PrintData, String> labelByKey = new HashMap<>();
    private static final Map<String, PrintData> keyByLabel;

    static {
        labelByKey.put(PrintData.DISPLAY_BRIGHTNESS, "DisplayBrightness");
        labelByKey.put(PrintData.DISPLAY_CONTRAST, "DisplayContrast");
        labelByKey.put(PrintData.KEYPAD_TONES, "KeypadTones");
        labelByKey.put(PrintData.ALERT_TONES, "AlertTones");
        labelByKey.put(PrintData.LANGUAGE, "Language");
        // This label differs from the constant name: POWER_MANAGEMENT_MODE pairs with "PowerMode",
        // not "PowerManagementMode", and the reverse entry must use the same shorter label.
        labelByKey.put(PrintData.POWER_MANAGEMENT_MODE, "PowerMode");

        keyByLabel = new HashMap<>();
        keyByLabel.put("DisplayBrightness", PrintData.DISPLAY_BRIGHTNESS);
        keyByLabel.put("DisplayContrast", PrintData.DISPLAY_CONTRAST);
        keyByLabel.put("KeypadTones", PrintData.KEYPAD_TONES);
        keyByLabel.put("AlertTones", PrintData.ALERT_TONES);
        keyByLabel.put("Language", PrintData.LANGUAGE);
        keyByLabel.put("PowerMode", PrintData.POWER_MANAGEMENT_MODE);
    }

    /**
     * The lookup is exact and case-sensitive; "PowerManagementMode", any other unlisted name, or
     * null returns null.
     */
    public static PrintData fromName(String name) {
        return keyByLabel.get(name);
    }
}
