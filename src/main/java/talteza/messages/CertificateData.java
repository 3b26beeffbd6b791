/*
 * Converts a certificate element between its text and a byte array, using BinaryCodec.fromHex when
 * parsing and BinaryCodec.toHex when writing, with the optional CertificatonDataType attribute
 * carried alongside.
 */
package talteza.messages;

import app.payment.data.BinaryCodec;
import xml.ElementAdapter;
import xml.XmlElement;

public class CertificateData extends ElementAdapter
{
    // Fields
    private byte [] certificate = new byte [0];

    /**
     * Null when the input had no CertificatonDataType attribute, in which case toElement leaves
     * the attribute out.
     */
    private String certificateType = null;


    //
    // Constructor(s)
    //
    public CertificateData ()
    {
    }

    public CertificateData (XmlElement elemIn)
    {
        certificate = BinaryCodec.fromHex (elemIn.getText());

        if (hasAttribute (elemIn, "CertificatonDataType"))
        {
            certificateType = getAttribute (elemIn, "CertificatonDataType");
        }
    }

    //
    // Conversions
    //
    @Override
    public XmlElement toElement ()
    {
        XmlElement elemOut = new XmlElement ("talteza:CertificatonData");

        elemOut.setText (BinaryCodec.toHex (certificate));

        if (certificateType != null) setAttribute (elemOut, "CertificatonDataType", certificateType);

        return elemOut;
    }

}
