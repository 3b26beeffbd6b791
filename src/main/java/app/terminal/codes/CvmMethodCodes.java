/*
 * Maps between CardholderVerificationMethod values and their text labels in two fixed HashMaps
 * filled once at class load; parse turns a label back into the enum value.
 */
package app.terminal.codes;

import app.domain.CardholderVerificationMethod;
import java.util.HashMap;
import java.util.Map;

public final class CvmMethodCodes {
    /**
     * Enum-to-label direction; it holds the same five pairs as byLabel, so a new method needs an
     * entry in both maps.
     */
    private static final Map<CardholderVerificationMethod, String> labels = new HashMap<>();
    
    static {
        labels.put(CardholderVerificationMethod.PIN, "Pin");
        labels.put(CardholderVerificationMethod.PIN_SIGNATURE, "PinSignature");
        labels.put(CardholderVerificationMethod.SIGNATURE, "Signature");
        labels.put(CardholderVerificationMethod.ON_DEVICE, "OnDevice");
        labels.put(CardholderVerificationMethod.NO_CVM, "NoCvm");
    }
    
    private static final Map<String, CardholderVerificationMethod> byLabel = new HashMap<>();
    static {
        byLabel.put("Pin", CardholderVerificationMethod.PIN);
        byLabel.put("PinSignature", CardholderVerificationMethod.PIN_SIGNATURE);
        byLabel.put("Signature", CardholderVerificationMethod.SIGNATURE);
        byLabel.put("OnDevice", CardholderVerificationMethod.ON_DEVICE);
        byLabel.put("NoCvm", CardholderVerificationMethod.NO_CVM);
    }
    
    public static CardholderVerificationMethod parse(String label) {
        // Matching is exact and case-sensitive: "pin" or a null label gives null instead of PIN.
        if (!byLabel.containsKey(label)) { return null; }
        return byLabel.get(label);
    }
}
