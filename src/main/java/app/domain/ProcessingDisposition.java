package app.domain;

/** Wire values: app.terminal.codes.ReceiptLocationCodec. */
public enum ProcessingDisposition {
    ON_ECR,
    ON_EFT
}
