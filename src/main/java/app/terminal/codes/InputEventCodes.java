/*
 * Maps input-event labels to ErrorReason values and back. Two HashMaps filled at class load hold
 * the same fourteen pairs, covering outcomes such as Ok, Timeout or PinNok and the labels F1, F2,
 * F3 and OtherKey. parse reads only byLabel.
 */
package app.terminal.codes;

import app.domain.ErrorReason;
import java.util.HashMap;
import java.util.Map;

public final class InputEventCodes {
    /**
     * Each label is the constant name in upper camel case; F1 to F3 keep their names unchanged.
     */
    private static final Map<ErrorReason, String> labels = new HashMap<>();
    
    static {
        labels.put(ErrorReason.OK, "Ok");
        labels.put(ErrorReason.CORR, "Corr");
        labels.put(ErrorReason.STOP, "Stop");
        labels.put(ErrorReason.CARD_READER, "CardReader");
        labels.put(ErrorReason.AUTO_CONFIRM, "AutoConfirm");
        labels.put(ErrorReason.TIMEOUT, "Timeout");
        labels.put(ErrorReason.CODE_OK, "CodeOk");
        labels.put(ErrorReason.CODE_NOK, "CodeNok");
        labels.put(ErrorReason.PIN_OK, "PinOk");
        labels.put(ErrorReason.PIN_NOK, "PinNok");
        labels.put(ErrorReason.F1, "F1");
        labels.put(ErrorReason.F2, "F2");
        labels.put(ErrorReason.F3, "F3");
        labels.put(ErrorReason.OTHER_KEY, "OtherKey");
    }
    
    private static final Map<String, ErrorReason> byLabel = new HashMap<>();
    static {
        // The success outcome is a value of the same enum as the failures: parse("Ok") returns
        // ErrorReason.OK rather than null, so null alone marks an unknown label.
        byLabel.put("Ok", ErrorReason.OK);
        byLabel.put("Corr", ErrorReason.CORR);
        byLabel.put("Stop", ErrorReason.STOP);
        byLabel.put("CardReader", ErrorReason.CARD_READER);
        byLabel.put("AutoConfirm", ErrorReason.AUTO_CONFIRM);
        byLabel.put("Timeout", ErrorReason.TIMEOUT);
        byLabel.put("CodeOk", ErrorReason.CODE_OK);
        byLabel.put("CodeNok", ErrorReason.CODE_NOK);
        byLabel.put("PinOk", ErrorReason.PIN_OK);
        byLabel.put("PinNok", ErrorReason.PIN_NOK);
        byLabel.put("F1", ErrorReason.F1);
        byLabel.put("F2", ErrorReason.F2);
        byLabel.put("F3", ErrorReason.F3);
        byLabel.put("OtherKey", ErrorReason.OTHER_KEY);
    }
    
    /**
     * Matching is exact: parse("PinOk") gives PIN_OK, while "PINOK", an unlisted label or null
     * gives null, which callers must handle.
     */
    public static ErrorReason parse(String label) {
        return byLabel.get(label);
    }
}
