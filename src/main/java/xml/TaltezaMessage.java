package xml;

/**
 * A received message as the session state machine holds it: the parsed root element.
 */
public class TaltezaMessage extends XmlElement
{
  public TaltezaMessage( XmlElement received )
  {
    super( received.getName() );
    setText( received.getText() );
    getAttributes().putAll( received.getAttributes() );
    getChildren().addAll( received.getChildren() );
  }
}
