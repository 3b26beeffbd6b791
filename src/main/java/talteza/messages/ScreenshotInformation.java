/*
 * Holds a screenshot read from a talteza:ScreenshotInformation element. The element text is turned
 * into bytes by BinaryCodec.decodeBase64, and optional attributes give the file format, width and
 * height. toElement converts the bytes back with BinaryCodec.encodeBase64 and writes the non-null
 * attributes. getImageFormat, getHeight and getWidth delegate to the longer-named getters.
 */
package talteza.messages;

import app.payment.data.BinaryCodec;
import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Information of screenshot
 */
public class ScreenshotInformation extends ElementAdapter {
  /**
   * Starts as an empty array and is replaced by the decoded element text in the constructor.
   * getImageData returns this array itself, not a copy.
   */
  private byte[] imageData = new byte[] { };
  private String imageFileFormat = null;
  private Long imageWidth = null;
  private Long imageHeight = null;

  public ScreenshotInformation(XmlElement element) {
    this.imageData = BinaryCodec.decodeBase64(element.getText());
    if (this.hasAttribute(element, "ImageFileFormat")) {
      this.imageFileFormat = this.getAttribute(element, "ImageFileFormat");
    }
    if (this.hasAttribute(element, "ImageWidth")) {
      // Width and height follow the shared rule: empty text gives 0 and digits parse, so
      // ImageWidth="640" gives 640. Any other text throws NumberFormatException.
      this.imageWidth = Long.valueOf(this.getAttribute(element, "ImageWidth").isEmpty() ? 0 : Long.parseLong(this.getAttribute(element, "ImageWidth")));
    }
    if (this.hasAttribute(element, "ImageHeight")) {
      this.imageHeight = Long.valueOf(this.getAttribute(element, "ImageHeight").isEmpty() ? 0 : Long.parseLong(this.getAttribute(element, "ImageHeight")));
    }
  }

  @Override
  public XmlElement toElement() {
    XmlElement element = new XmlElement("talteza:ScreenshotInformation");
    element.setText(BinaryCodec.encodeBase64(this.imageData));
    if (this.imageFileFormat != null) {
      this.setAttribute(element, "ImageFileFormat", this.imageFileFormat);
    }
    if (this.imageWidth != null) {
      this.setAttribute(element, "ImageWidth", this.imageWidth.toString());
    }
    if (this.imageHeight != null) {
      this.setAttribute(element, "ImageHeight", this.imageHeight.toString());
    }
    return element;
  }

  public String getImageFileFormat() {
    return this.imageFileFormat;
  }

  public Long getImageHeight() {
    return this.imageHeight;
  }

  public Long getImageWidth() {
    return this.imageWidth;
  }

  public byte[] getImageData() {
    return this.imageData;
  }

  public String getImageFormat() {
    return getImageFileFormat();
  }

  public Long getHeight() {
    return getImageHeight();
  }

  public Long getWidth() {
    return getImageWidth();
  }
}
