/*
 * Enum whose constants each carry a string value equal to their own name.
 */
package app.terminal.codes;

public enum CardData {
    TIMAPI("TIMAPI"),
    TIMSERVER("TIMSERVER");

    public final String value;

    CardData(String value) {
        this.value = value;
    }

    /**
     * Searches linearly and case-sensitively; an unknown or null value throws
     * IllegalArgumentException instead of returning null.
     */
    public static CardData fromValue(String value) {
        for (CardData c : values()) if (c.value.equals(value)) return c;
        throw new IllegalArgumentException();
    }
}
