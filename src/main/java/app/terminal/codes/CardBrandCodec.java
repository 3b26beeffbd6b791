/*
 * Turns a card brand label into its card brand value using a static table that is built once when
 * the class initializes.
 */
package app.terminal.codes;

import java.util.HashMap;
import java.util.Map;

import app.domain.CardBrand;

public final class CardBrandCodec {
    private static final Map<CardBrand, String> labelsByBrand = new HashMap<>();
    private static final Map<String, CardBrand> brandsByLabel;

    static {
        labelsByBrand.put(CardBrand.DEBIT, "Debit");
        labelsByBrand.put(CardBrand.CREDIT, "Credit");
        labelsByBrand.put(CardBrand.COMMERCIAL, "Commercial");
        labelsByBrand.put(CardBrand.PREPAID, "Prepaid");

        brandsByLabel = new HashMap<>();
        brandsByLabel.put("Debit", CardBrand.DEBIT);
        brandsByLabel.put("Credit", CardBrand.CREDIT);
        brandsByLabel.put("Commercial", CardBrand.COMMERCIAL);
        brandsByLabel.put("Prepaid", CardBrand.PREPAID);
    }

    /**
     * Matching is exact. "Debit" yields DEBIT, while "debit", "DEBIT", any unknown text and null
     * all return null, because containsKey is false for them.
     */
    public static CardBrand fromLabel(String label) {
        if (!brandsByLabel.containsKey(label)) return null;
        return brandsByLabel.get(label);
    }
}
