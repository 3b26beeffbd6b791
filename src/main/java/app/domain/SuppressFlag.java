/*
 * Lists five suppress flags: header, signature, ECR info, EFT info and footer.
 */
package app.domain;

/** Wire values: app.terminal.codes.SuppressFlagCodec. */
public enum SuppressFlag {
    SUPPRESS_HEADER,
    SUPPRESS_SIGNATURE,
    SUPPRESS_ECR_INFO,
    SUPPRESS_EFT_INFO,
    SUPPRESS_FOOTER
}
