package app.domain;

/** How the terminal connection is made; TerminalConfig2 reads it from the ConnectionMode setting. */
public enum ConnectMode {
    BROADCAST,
    INTENT,
    NONE,
    ON_FIX_IP,
    PCL
}
