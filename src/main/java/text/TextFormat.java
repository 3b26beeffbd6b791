package text;

import java.util.Arrays;

/**
 * Text helpers for fixed-width receipts and request fields.
 */
public class TextFormat {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static String repeat(char c, int count) {
        char[] chars = new char[Math.max(count, 0)];
        Arrays.fill(chars, c);
        return new String(chars);
    }

    /**
     * Right-aligns text in width columns; longer text is returned whole.
     */
    public static String padLeft(String text, int width) {
        String value = String.valueOf(text);
        return repeat(' ', width - value.length()) + value;
    }

    /**
     * Centres text in width columns, the odd space going right; longer text is returned whole.
     */
    public static String center(String text, int width) {
        String value = String.valueOf(text);
        int left = (width - value.length()) / 2;
        return repeat(' ', left) + value + repeat(' ', width - value.length() - left);
    }

    public static String truncate(String text, int length) {
        return text != null && text.length() > length ? text.substring(0, length) : text;
    }

    /**
     * Replaces the characters from start up to end (exclusive, within the text) with the mask
     * character.
     */
    public static String mask(String text, int start, int end, char maskChar) {
        if (text == null) {
            return null;
        }
        int to = Math.min(end, text.length());
        return start >= to ? text : text.substring(0, start) + repeat(maskChar, to - start) + text.substring(to);
    }

    /**
     * A reference holds at most 20 letters, digits and the characters -_+*#.()/%&!"$\=?:,;{[]}~<>|;
     * none at all is valid.
     */
    public static boolean isValidReference(String reference) {
        return reference == null || reference.matches("[A-Za-z0-9\\-_+*#.()/%&!\"$\\\\=?:,;{\\[\\]}~<>|]{0,20}");
    }
}
