/*
 * Parses XML into an XmlElement tree by acting as its own SAX ContentHandler. parse sets up a
 * namespace-aware parser. The callbacks keep a stack of open elements: startElement attaches each
 * new element to the top one, characters appends text to the top, and endElement pops. All state
 * lives in fields, so one instance runs one parse at a time and is reset after each document or
 * failure.
 */
package xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.zip.DataFormatException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

public class XmlReader implements ContentHandler
{
  private Locator locator = null;
  private XmlElement root = null;
  private Deque<XmlElement> stack = null;

  /**
   * Used only to turn a String into bytes before parsing.
   */
  final Charset charset = Charset.forName("UTF-8");

  public XmlElement parse( InputStream inputStream )
  {
    // stack is non-null only between startDocument and the end of the document or a failure, so a
    // call made during a parse is refused.
    if( stack != null )
    {
      throw new IllegalStateException( "Reading is in progress" );
    }
    try
    {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware( true );

      SAXParser parser = factory.newSAXParser();
      XMLReader xmlReader = parser.getXMLReader();
      // external entities are not resolved
      try
      {
        // Turning these off stops the parser from loading external entities. A parser that rejects
        // these feature names still goes on to parse.
        xmlReader.setFeature( "http://xml.org/sax/features/external-general-entities", false );
        xmlReader.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
      }
      catch( SAXNotRecognizedException | SAXNotSupportedException ignored )
      {
        // the parser does not offer these features
      }
      xmlReader.setContentHandler( this );
      xmlReader.parse( new InputSource( inputStream ) );
    }
    catch( SAXException | ParserConfigurationException | IOException exception )
    {
      // The locator is read before the fields are cleared so that the message can give the line
      // and column.
      Locator l = locator;
      exception.printStackTrace();
      stack = null;
      locator = null;
      if (l == null)
      {
        // sneakyThrow raises the checked DataFormatException from a method that declares none.
        // Callers who want to handle it must catch Exception or Throwable, because the compiler
        // rejects a catch of DataFormatException around this call.
        throw sneakyThrow( new DataFormatException( "Failed parsing XML" ) );
      }
      throw sneakyThrow( new DataFormatException( "Failed parsing XML at "+ l.getLineNumber() + ":" + l.getColumnNumber() ) );
    }
    // root is cleared so the next parse starts fresh; endDocument has already reset the stack and
    // locator.
    XmlElement e = root;
    root = null;
    return e;
  }

  public XmlElement parse( String xml )
  {
    return parse(new ByteArrayInputStream(xml.getBytes(charset)));
  }

  @Override
  public void characters( char[] ch, int start, int length )
  {
    // Only childless elements collect text, so once a child exists any later text, such as
    // whitespace between children, is dropped. Text can arrive in several calls, so the chunks are
    // joined.
    XmlElement e = stack.peek();
    if (!e.getChildren().isEmpty())
    {
      // ignore elements with subelements
      return;
    }
    e.setText( e.getText() + String.valueOf( ch, start, length) );
  }

  @Override
  public void endDocument()
  {
    stack = null;
    locator = null;
  }

  @Override
  public void endElement( String uri, String localName, String qName )
  {
    stack.pop();
  }

  @Override
  public void endPrefixMapping( String prefix )
  {
    // nothing
  }

  @Override
  public void ignorableWhitespace( char[] ch, int start, int length )
  {
    // nothing
  }

  @Override
  public void processingInstruction( String target, String data )
  {
    // nothing
  }

  @Override
  public void setDocumentLocator( Locator locator )
  {
    this.locator = locator;
  }

  @Override
  public void skippedEntity( String name )
  {
    // nothing
  }

  @Override
  public void startDocument()
  {
    stack = new ArrayDeque<XmlElement>();
    root = null;
  }

  @Override
  public void startElement( String uri, String localName, String qName, Attributes atts )
  {
    // Element names keep their prefix through qName, so a name such as talteza:x matches what
    // ElementAdapter looks up.
    XmlElement element = new XmlElement( qName );
    int attrCount = atts.getLength();
    for( int i = 0; i < attrCount; i++ )
    {
      // Keys use the local name, so an attribute's prefix is dropped, and two attributes with the
      // same local name keep the last value.
      element.getAttributes().put( atts.getLocalName( i ), atts.getValue( i ) );
    }
    // The first element started is the document root.
    if( root == null )
    {
      root = element;
    }
    if( ! stack.isEmpty() )
    {
      XmlElement parent = stack.peek();
      parent.getChildren().add( element );
      // Clears text gathered before the first child, so an element with mixed content keeps only
      // its children.
      parent.setText("");
    }
    stack.push( element );
  }

  @Override
  public void startPrefixMapping( String prefix, String uri )
  {
    // nothing
  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T
  {
    // The cast to T is unchecked and erased, so the original throwable propagates unchanged. The
    // RuntimeException return type only lets callers write throw sneakyThrow(...).
    throw (T) thrown;
  }
}
