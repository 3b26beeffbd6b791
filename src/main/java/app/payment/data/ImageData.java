/*
 * Carries an image as raw bytes with its file format and stated width and height; the array
 * reference is stored as passed and nothing is decoded.
 */
package app.payment.data;

import app.domain.ImageFileFormat;

public class ImageData {

  /**
   * Das Bildformat
   */
  private final ImageFileFormat imageFileFormat;

  /**
   * Breite des Bildes
   */
  private final int             imageWidth;

  /**
   * Höhe des Bildes
   */
  private final int             imageHeight;

  /**
   * Die Bilddaten
   */
  private final byte[]          imageData;

  public ImageData(ImageFileFormat imageFileFormat, int imageWidth, int imageHeight, byte[] imageData) {
    this.imageFileFormat = imageFileFormat;
    this.imageWidth = imageWidth;
    this.imageHeight = imageHeight;
    this.imageData = imageData;
  }

  @Override
  public String toString() {
    StringBuilder s = new StringBuilder();
    s.append(getClass().getCanonicalName()).append("(");
    // A null array prints as 0 bytes, so toString does not fail on it; only the length is shown,
    // never the content.
    s.append("imageData=").append(imageData != null ? imageData.length : 0);
    s.append(" Bytes");
    s.append(" imageFileFormat=").append(imageFileFormat);
    s.append(" imageWidth=").append(imageWidth);
    s.append(" imageHeight=").append(imageHeight);
    s.append(")");
    return s.toString();
  }
}
