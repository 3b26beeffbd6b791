/*
 * Parses each talteza:AdditionalErrorInfo child of an element into an AdditionalErrorInfo and
 * keeps them in document order. toElement writes them back under a talteza:AdditionalErrorInfoList
 * element.
 */
package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

public class ErrorInfoList extends ElementAdapter
{
  private final List<AdditionalErrorInfo> errorInfos = new ArrayList<AdditionalErrorInfo>();

  public ErrorInfoList( XmlElement e )
  {
    // No matching children gives an empty list rather than null.
    for (XmlElement errorInfo : getElements( e, "talteza:AdditionalErrorInfo" ) )
    {
      errorInfos.add( new AdditionalErrorInfo( errorInfo ) );
    }
  }

  @Override
  public XmlElement toElement()
  {
    XmlElement e = new XmlElement( "talteza:AdditionalErrorInfoList" );
    for (AdditionalErrorInfo errorInfo : errorInfos)
    {
      addElement( e, "talteza:AdditionalErrorInfo", errorInfo );
    }
    return( e );
  }

  // Getter

  public List<AdditionalErrorInfo> getAdditionalErrorInfos()
  {
    // Hands out the live list, not a copy, so caller edits change what toElement writes.
    return errorInfos;
  }

}
