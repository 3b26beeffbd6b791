/*
 * Lists six terminal settings, from display brightness to power management mode.
 */
package app.domain;

/** Wire values: app.terminal.codes.SettingMapper. */
public enum PrintData {
    DISPLAY_BRIGHTNESS,
    DISPLAY_CONTRAST,
    KEYPAD_TONES,
    ALERT_TONES,
    LANGUAGE,
    POWER_MANAGEMENT_MODE
}
