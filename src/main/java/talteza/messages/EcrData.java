package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

/**
 * The XML message element <i>&lt;talteza:EcrData&gt;</i>.
 */
public class EcrData extends ElementAdapter
{
    // *****************************************************************************************************************
    // Message Members
    // *****************************************************************************************************************

    private final List<EcrInfo> ecrInfos;


    // **************************************************************************************
    // Class Constructors
    // **************************************************************************************

    public EcrData()
    {
        // The list starts empty and can only be filled through the list returned by getEcrInfos.
        ecrInfos = new ArrayList<>();
    }


    // **************************************************************************************
    // ElementAdapter Members (XML representation)
    // **************************************************************************************

    /**
     * This method composes an <code>XmlElement</code> containing all attributes and
     * child elements evaluated for this talteza message.
     *
     * @return the <code>EcrData</code> element
     */
    @Override
    public XmlElement toElement()
    {
        XmlElement taltezaXmlElement;

        taltezaXmlElement = new XmlElement("talteza:EcrData");

        // ecrInfos
        for (EcrInfo ecrInfo: ecrInfos)
        {
            // One talteza:EcrInfo child is written per entry, in list order. An empty list gives a
            // bare talteza:EcrData.
            addElement(taltezaXmlElement, "talteza:EcrInfo", ecrInfo);
        }
        return taltezaXmlElement;
    }

    public List<EcrInfo> getEcrInfos()
    {
        // This returns the live list, not a copy, so entries added here appear in toElement.
        return ecrInfos;
    }
}
