/*
 * Resolves currency type labels to currency type values through a static table filled once when
 * the class initializes.
 */
package app.terminal.codes;

import java.util.HashMap;
import java.util.Map;

import app.domain.CurrencyType;

public final class CurrencyTypeCodec {
    private static final Map<CurrencyType, String> labelsByCurrency = new HashMap<>();
    private static final Map<String, CurrencyType> currenciesByLabel;

    static {
        labelsByCurrency.put(CurrencyType.LOCAL, "Local");
        labelsByCurrency.put(CurrencyType.FOREIGN, "Foreign");
        labelsByCurrency.put(CurrencyType.DCC, "Dcc");

        currenciesByLabel = new HashMap<>();
        currenciesByLabel.put("Local", CurrencyType.LOCAL);
        currenciesByLabel.put("Foreign", CurrencyType.FOREIGN);
        currenciesByLabel.put("Dcc", CurrencyType.DCC);
    }

    /**
     * Case matters: "Dcc" gives DCC, but "DCC" returns null, as do unknown labels and null.
     */
    public static CurrencyType fromLabel(String label) {
        return currenciesByLabel.get(label);
    }
}
