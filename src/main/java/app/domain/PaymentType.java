/*
 * Lists four payment types: recurring, fixed recurring, installment and unscheduled.
 */
package app.domain;

/** Wire values: app.terminal.codes.PaymentTypeMapper. */
public enum PaymentType {
    RECURRING_FIXED,
    INSTALLMENT,
    RECURRING,
    UNSCHEDULED
}
