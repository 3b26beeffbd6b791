package app.domain;

/** Wire values: app.terminal.codes.SchemeMapper. */
public enum Scheme {
    GTS,
    BNR2
}
