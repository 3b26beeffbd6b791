/*
 * Resolves receipt location labels to processing disposition values through a static table filled
 * at class initialization.
 */
package app.terminal.codes;

import java.util.HashMap;
import java.util.Map;

import app.domain.ProcessingDisposition;

public final class ReceiptLocationCodec {
    private static final Map<ProcessingDisposition, String> labelsByLocation = new HashMap<>();
    private static final Map<String, ProcessingDisposition> locationsByLabel;

    static {
        labelsByLocation.put(ProcessingDisposition.ON_ECR, "OnECR");
        labelsByLocation.put(ProcessingDisposition.ON_EFT, "OnEFT");

        locationsByLabel = new HashMap<>();
        locationsByLabel.put("OnECR", ProcessingDisposition.ON_ECR);
        locationsByLabel.put("OnEFT", ProcessingDisposition.ON_EFT);
    }

    /**
     * Only "OnECR" and "OnEFT" are recognized, exactly as written. "OnEcr", "onEFT", any other
     * text and null all return null.
     */
    public static ProcessingDisposition fromLabel(String label) {
        if (!locationsByLabel.containsKey(label)) return null;
        return locationsByLabel.get(label);
    }
}
