/*
 * Plain enum of three constants, LOCAL, FOREIGN and DCC, without fields.
 */
package app.domain;

public enum CurrencyType {
    LOCAL,
    FOREIGN,
    DCC
}
