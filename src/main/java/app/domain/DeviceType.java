/*
 * Ten device types: terminal parts, three card readers and four communication adapters.
 */
package app.domain;

/** Wire values: app.terminal.codes.DeviceTypeMapper. */
public enum DeviceType {
    PIN_PAD,
    TERMINAL,
    EFT_APPLICATION,
    CONTACT_READER,
    CONTACTLESS_READER,
    MAG_STRIPE_READER,
    WIFI_ADAPTER,
    LAN_ADAPTER,
    BLUETOOTH_ADAPTER,
    MOBILE_ADAPTER
}
