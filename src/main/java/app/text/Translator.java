package app.text;

import app.payment.data.LabeledList;
import app.payment.data.Terminal;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Looks up the receipt texts in /resources/translations*.properties, in the language the terminal
 * reports in its configuration data (English until it has reported one).
 */
public final class Translator {

    private Translator() {}

    /**
     * Returns the key itself when no text is defined for it.
     */
    public static String translate(String key, Terminal terminal) {
        LabeledList config = terminal.getConfigData();
        Locale locale = config == null || config.getLabel() == null
                ? Locale.ENGLISH : Locale.forLanguageTag(config.getLabel());
        ResourceBundle texts = ResourceBundle.getBundle("resources.translations", locale);
        return texts.containsKey(key) ? texts.getString(key) : key;
    }
}
