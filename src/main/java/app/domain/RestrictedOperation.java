package app.domain;

/**
 * Each operation is off unless enabled. DEVICE_MAINTENANCE shares its name with a ServiceCommand
 * constant.
 */
public enum RestrictedOperation {

    /**
     * If enabled, screenshots may be taken. A taken screenshot is notified via a
     * "ScreenshotTaken" message and then its handling is up to the integration partner.
     */
    SCREENSHOT,

    /**
     * If enabled, a user with the role "Android Service" may change the configuration via a Menu Item.
     */
    DEVICE_MAINTENANCE
}
