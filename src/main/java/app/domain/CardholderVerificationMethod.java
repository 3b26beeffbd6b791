/*
 * Plain enum of five constants with no fields or methods.
 */
package app.domain;

public enum CardholderVerificationMethod {
    PIN,
    PIN_SIGNATURE,
    SIGNATURE,
    ON_DEVICE,
    NO_CVM
}
