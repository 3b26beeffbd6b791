package app.domain;

/** Wire values: app.terminal.codes.AppFlagMapper. */
public enum AppFlag {
    LINKLY_SLAVE_APP
}
