/*
 * Converts a card track element to and from its fields, keeping the text and the optional TrackNum
 * number so that toElement can rebuild the same shape.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Wraps one talteza:CardTrackData element: the element text is the track data, and TrackNum is an
 * optional numeric attribute.
 */
public class CardTrackData extends ElementAdapter
{
    // Fields
    private String trackData = "";

    /**
     * Null keeps TrackNum off the output.
     */
    private Long trackNum = null;

    //
    // Constructor(s)
    //
    public CardTrackData ()
    {
    }

    public CardTrackData (XmlElement elemIn)
    {
        trackData = elemIn.getText();

        if (hasAttribute (elemIn, "TrackNum"))
        {
            String trackNumStr = getAttribute (elemIn, "TrackNum");
            // An empty TrackNum becomes 0, so it is written back as TrackNum="0"; any other
            // non-numeric text makes Long.parseLong throw NumberFormatException.
            trackNum = (trackNumStr.isEmpty()) ? 0 : Long.parseLong (trackNumStr); 
        }
    }

    //
    // Conversions
    //
    @Override
    public XmlElement toElement ()
    {
        XmlElement elemOut = new XmlElement ("talteza:CardTrackData");

        elemOut.setText (trackData);

        if (trackNum != null) setAttribute (elemOut, "TrackNum", trackNum.toString());

        return elemOut;
    }

    //
    // Getters
    //
    public Long getTrackNum()
    {
        return trackNum;
    }

    public String getTrackData()
    {
        return trackData;
    }

}
