package app.domain;

/** Wire values: app.terminal.codes.ImageFormatMapper. */
public enum ImageFileFormat {
    JPEG,
    PNG,
    BMP
}
