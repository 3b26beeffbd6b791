package app.domain;

/** Wire values: app.terminal.codes.UpdateStateCodec. */
public enum UpdateInfo {
    UP_TO_DATE,
    RUNNING_NO_REBOOT,
    RUNNING_REBOOT
}
