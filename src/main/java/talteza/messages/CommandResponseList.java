/*
 * Turns the talteza:CommandResponse children of a parsed element into CommandResponse objects,
 * kept in document order. toElement rebuilds a talteza:CommandResponseList element from that list
 * in the same order.
 */
package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

public class CommandResponseList extends ElementAdapter
{
  private final List<CommandResponse> commandResponses = new ArrayList<CommandResponse>();

  public CommandResponseList( XmlElement e )
  {
    // An element with no such children leaves the list empty, and toElement then yields an empty
    // list element.
    for (XmlElement commandResponse : getElements( e, "talteza:CommandResponse" ) )
    {
      commandResponses.add( new CommandResponse( commandResponse ) );
    }
  }

  @Override
  public XmlElement toElement()
  {
    XmlElement e = new XmlElement( "talteza:CommandResponseList" );
    for (CommandResponse commandResponse : commandResponses)
    {
      addElement( e, "talteza:CommandResponse", commandResponse );
    }
    return( e );
  }

  // Getter

  public List<CommandResponse> getCommandResponses()
  {
    // Returns the internal list itself, so changes a caller makes show up in later toElement
    // output.
    return commandResponses;
  }

}
