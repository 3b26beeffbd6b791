/*
 * Holds a screen image as format, stated size and raw bytes, and decodes the bytes with ImageIO
 * when constructed. Construction fails with IOException when reading fails; the decoded Image is
 * kept in a private field and is read by no method shown.
 */
package app.payment.data;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import app.domain.ImageFileFormat;

public class ScreenImage {
  /**
   * Das Bildformat
   */
  private final ImageFileFormat imageFileFormat;

  /**
   * Breite des Bildes
   */
  private final int     imageWidth;

  /**
   * Höhe des Bildes
   */
  private final int     imageHeight;

  /**
   * Die Bilddaten
   */
  private final byte[]  imageData;

  private final Image   image;

  public ScreenImage(ImageFileFormat imageFileFormat, int imageWidth, int imageHeight, byte[] imageData)
      throws IOException {
    this.imageFileFormat = imageFileFormat;
    this.imageWidth = imageWidth;
    this.imageHeight = imageHeight;
    this.imageData = imageData;
    // Must follow the imageData assignment, because decodeImage reads that field; a null array
    // throws NullPointerException from ByteArrayInputStream.
    this.image = decodeImage();
  }

  private Image decodeImage() throws IOException {
    InputStream in = new ByteArrayInputStream(imageData);
    BufferedImage image;
    try {
      image = ImageIO.read(in);
    } catch (IOException e) {
      in.close();
      throw e;
    }
    // ImageIO.read returns null for bytes that no installed reader recognizes, so image may be
    // null without any exception.
    if (image == null) {
      in.close();
    }
    return image;
  }

  @Override
  public String toString() {
    StringBuilder s = new StringBuilder();
    s.append(getClass().getCanonicalName()).append("(");
    s.append("imageFileFormat=").append(imageFileFormat);
    s.append(" imageWidth=").append(imageWidth);
    s.append(" imageHeight=").append(imageHeight);
    s.append(" imageData=").append(imageData != null ? imageData.length : 0);
    s.append(" Bytes");
    s.append(")");
    return s.toString();
  }
}
