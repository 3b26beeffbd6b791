/*
 * Turns loyalty fields into the text labels used for them, through a static table filled once at
 * class initialization.
 */
package app.terminal.codes;

import java.util.HashMap;
import java.util.Map;

import app.domain.LoyaltyField;

public final class LoyaltyInfoCodec {
    private static final Map<LoyaltyField, String> labelsByInfo = new HashMap<>();
    private static final Map<String, LoyaltyField> infosByLabel;

    static {
        labelsByInfo.put(LoyaltyField.CUSTOMER_ID, "CustomerId");
        labelsByInfo.put(LoyaltyField.LOYALTY_BRAND_ID, "LoyaltyBrandId");
        labelsByInfo.put(LoyaltyField.FURTHER_INFO, "FurtherInfo");

        infosByLabel = new HashMap<>();
        infosByLabel.put("CustomerId", LoyaltyField.CUSTOMER_ID);
        infosByLabel.put("LoyaltyBrandId", LoyaltyField.LOYALTY_BRAND_ID);
        infosByLabel.put("FurtherInfo", LoyaltyField.FURTHER_INFO);
    }

    /**
     * Returns null for a null field, or for a field with no entry in the table. Otherwise it
     * returns the stored label, for example "LoyaltyBrandId" for LOYALTY_BRAND_ID.
     */
    public static String toLabel(LoyaltyField info) {
        return labelsByInfo.get(info);
    }
}
