/*
 * Maps a talteza:AmountDcc element to typed fields and back. The constructor reads the element
 * text into value and each attribute that is present into a String or Long, and toElement writes
 * the same fields out again. An attribute that is absent stays null and is left out on output, so
 * its presence survives a round trip. An attribute that is present but empty becomes 0 and is
 * written back as "0". The only constructor takes an element and there are no setters, so each
 * instance reflects one parsed element.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

public class AmountDcc extends ElementAdapter {

  /**
   * Starts at 0 but is always overwritten by the constructor, so it is never null afterwards.
   */
  private Long value = 0L;
  private String currency = null;
  private Long exponent = null;
  private Long rate = null;
  private Long rateExponent = null;
  private Long markup = null;
  private Long markupExponent = null;
  private Long rateRegulated = null;
  private Long rateExponentRegulated = null;
  private Long markupRegulated = null;
  private Long markupExponentRegulated = null;


  public AmountDcc(XmlElement element) {
    // Empty text gives 0. Non-numeric text such as "12.50" makes Long.parseLong throw
    // NumberFormatException, which aborts construction.
    value = element.getText().isEmpty() ? 0L : Long.parseLong(element.getText());
    // Kept as the raw string, so an empty Currency attribute stays an empty string rather than
    // becoming null.
    if (hasAttribute(element, "Currency")) currency = getAttribute(element, "Currency");
    // The same rule applies to this and every following numeric attribute: if absent it stays
    // null; if empty it becomes 0 (Exponent="" gives 0L, written back as Exponent="0"); otherwise
    // it is parsed, so Exponent="2" gives 2L.
    if (hasAttribute(element, "Exponent")) exponent = getAttribute(element, "Exponent").isEmpty() ? 0L : Long.parseLong(getAttribute(element, "Exponent"));
    if (hasAttribute(element, "Rate")) rate = getAttribute(element, "Rate").isEmpty() ? 0L : Long.parseLong(getAttribute(element, "Rate"));
    if (hasAttribute(element, "RateExponent")) rateExponent = getAttribute(element, "RateExponent").isEmpty() ? 0L : Long.parseLong(getAttribute(element, "RateExponent"));
    if (hasAttribute(element, "Markup")) markup = getAttribute(element, "Markup").isEmpty() ? 0L : Long.parseLong(getAttribute(element, "Markup"));
    if (hasAttribute(element, "MarkupExponent")) markupExponent = getAttribute(element, "MarkupExponent").isEmpty() ? 0L : Long.parseLong(getAttribute(element, "MarkupExponent"));
    if (hasAttribute(element, "RateRegulated")) rateRegulated = getAttribute(element, "RateRegulated").isEmpty() ? 0L : Long.parseLong(getAttribute(element, "RateRegulated"));
    if (hasAttribute(element, "RateExponentRegulated")) rateExponentRegulated = getAttribute(element, "RateExponentRegulated").isEmpty() ? 0L : Long.parseLong(getAttribute(element, "RateExponentRegulated"));
    if (hasAttribute(element, "MarkupRegulated")) markupRegulated = getAttribute(element, "MarkupRegulated").isEmpty() ? 0L : Long.parseLong(getAttribute(element, "MarkupRegulated"));
    if (hasAttribute(element, "MarkupExponentRegulated")) markupExponentRegulated = getAttribute(element, "MarkupExponentRegulated").isEmpty() ? 0L : Long.parseLong(getAttribute(element, "MarkupExponentRegulated"));

  }


  /** Creates an "AmountDcc" element. */
  @Override
  public XmlElement toElement() {
    // Builds a new element on each call from the current fields.
    XmlElement element = new XmlElement("talteza:AmountDcc");

    // Text is always written because value is never null, so a zero value produces the text "0".
    element.setText(value.toString());

    // Each null check leaves out attributes that were absent when the element was parsed.
    if (currency != null) setAttribute(element, "Currency", currency);
    if (exponent != null) setAttribute(element, "Exponent", exponent.toString());
    if (rate != null) setAttribute(element, "Rate", rate.toString());
    if (rateExponent != null) setAttribute(element, "RateExponent", rateExponent.toString());
    if (markup != null) setAttribute(element, "Markup", markup.toString());
    if (markupExponent != null) setAttribute(element, "MarkupExponent", markupExponent.toString());
    if (rateRegulated != null) setAttribute(element, "RateRegulated", rateRegulated.toString());
    if (rateExponentRegulated != null) setAttribute(element, "RateExponentRegulated", rateExponentRegulated.toString());
    if (markupRegulated != null) setAttribute(element, "MarkupRegulated", markupRegulated.toString());
    if (markupExponentRegulated != null) setAttribute(element, "MarkupExponentRegulated", markupExponentRegulated.toString());


    return element;
  }


  public String getCurrency() {
    return currency;
  }

  public Long getExponent() {
    return exponent;
  }

  public Long getMarkup() {
    return markup;
  }

  public Long getMarkupExponent() {
    return markupExponent;
  }

  public Long getMarkupExponentRegulated() {
    return markupExponentRegulated;
  }

  public Long getMarkupRegulated() {
    return markupRegulated;
  }

  public Long getRate() {
    return rate;
  }

  public Long getRateExponent() {
    return rateExponent;
  }

  public Long getRateExponentRegulated() {
    return rateExponentRegulated;
  }

  public Long getRateRegulated() {
    return rateRegulated;
  }

  /**
   * Returns 0 rather than null when the parsed element had empty text.
   */
  public Long getValue() {
    return value;
  }
}
