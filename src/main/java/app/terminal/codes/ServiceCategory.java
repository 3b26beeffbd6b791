/*
 * Lists the six service categories, each constant holding its exact name string in its public
 * value field.
 */
package app.terminal.codes;

public enum ServiceCategory {
    STATUS ("Status"),
    ADMIN ("Admin"),
    FIN_TRANSACTION ("FinTransaction"),
    NON_FIN_TRANSACTION ("NonFinTransaction"),
    DIALOG ("Dialog"),
    REMOTE ("Remote");

    public final String value;

    ServiceCategory(String value) {
        this.value = value;
    }
}
