/*
 * The image is decoded on construction and re-encoded in toElement, so the byte array is the only
 * form kept between the two. The optional children are added back only when they were present in
 * the input.
 */
package talteza.messages;

import app.payment.data.BinaryCodec;
import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Signature image carried as Base64 text directly in the element, with format, size and reason as
 * optional children. It is written back under the name talteza:SignatureInformation.
 */
public class SignatureResponse
    extends ElementAdapter
{
    /**
     * The empty-array initial value is replaced in the constructor by whatever decodeBase64
     * returns.
     */
    private byte[] imageData = new byte[0];
    private String imageFileFormat = null;
    private Long imageWidth = null;
    private Long imageHeight = null;
    private String reason = null;

    public SignatureResponse(XmlElement element)
    {
        // The image comes from the element's own text, not from a child, so this element carries
        // text and child elements together.
        imageData = BinaryCodec.decodeBase64(element.getText());

        if (hasChild(element, "ImageFileFormat"))
        {
            imageFileFormat = getChildText(element, "ImageFileFormat");
        }
        if (hasChild(element, "ImageWidth"))
        {
            // Empty width or height text yields 0, and <ImageWidth>320</ImageWidth> yields 320L.
            // Non-numeric text makes Long.parseLong throw.
            imageWidth = (!getChildText(element, "ImageWidth").isEmpty() ? Long.parseLong(getChildText(element, "ImageWidth")) : 0L);
        }
        if (hasChild(element, "ImageHeight"))
        {
            imageHeight = (!getChildText(element, "ImageHeight").isEmpty() ? Long.parseLong(getChildText(element, "ImageHeight")) : 0L);
        }
        if (hasChild(element, "Reason"))
        {
            reason = getChildText(element, "Reason");
        }
    }

    @Override
    public XmlElement toElement()
    {
        XmlElement element = new XmlElement("talteza:SignatureInformation");

        // The bytes are re-encoded on every call, so changes made to the array after construction
        // show up in the output.
        element.setText(BinaryCodec.encodeBase64(imageData));
        if (imageFileFormat != null)
        {
            addText(element, "ImageFileFormat", imageFileFormat);
        }
        if (imageWidth != null)
        {
            addText(element, "ImageWidth", imageWidth.toString());
        }
        if (imageHeight != null)
        {
            addText(element, "ImageHeight", imageHeight.toString());
        }
        if (reason != null)
        {
            addText(element, "Reason", reason);
        }

        return element;
    }

    public String getImageFileFormat()
    {
        return imageFileFormat;
    }

    public Long getImageHeight()
    {
        return imageHeight;
    }

    public Long getImageWidth()
    {
        return imageWidth;
    }

    public String getReason()
    {
        return reason;
    }

    /**
     * The array is returned directly without copying, so any change the caller makes alters what
     * toElement later encodes.
     */
    public byte[] getImageData()
    {
        return imageData;
    }
}
