package app.domain;

/** Wire values: app.terminal.codes.AccountTypeCodec. */
public enum AccountType {
    CHEQUE,
    SAVINGS,
    CREDIT
}
