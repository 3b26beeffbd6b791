/*
 * Holds a cashback amount taken from an element's text, together with optional Currency and
 * Exponent attributes. toElement rebuilds a talteza:LoyaltyCashbackAmount element from these
 * values.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

public class LoyaltyCashbackAmount extends ElementAdapter
{
  /**
   * The constructor always reassigns this, so it is never null and toElement can call toString
   * without a check.
   */
  private Long   amount   = 0L;
  private String currency = null;
  private Long   exponent = null;

  public LoyaltyCashbackAmount( XmlElement e )
  {
    // Empty text gives 0, and "1250" gives 1250. Non-numeric text makes Long.parseLong throw
    // NumberFormatException.
    amount   = e.getText().isEmpty() ? 0 : Long.parseLong( e.getText() );
    if (hasAttribute( e, "Currency" )) currency = getAttribute( e, "Currency" );
    // Exponent stays null when the attribute is absent and becomes 0 when it is empty, so
    // toElement writes it back as "0".
    if (hasAttribute( e, "Exponent" )) exponent = getAttribute( e, "Exponent").isEmpty() ? 0 : Long.parseLong( getAttribute( e, "Exponent" ) );
  }

  @Override
  public XmlElement toElement()
  {
    XmlElement e = new XmlElement( "talteza:LoyaltyCashbackAmount" );
    e.setText( amount.toString() );
    if (currency!=null) setAttribute( e, "Currency", currency );
    if (exponent!=null) setAttribute( e, "Exponent", exponent.toString() );
    return( e );
  }

  // Getters

  public String getCurrency()
  {
    return this.currency;
  }

  public Long getExponent()
  {
    return this.exponent;
  }

  public Long getAmount()
  {
    return this.amount;
  }

}
