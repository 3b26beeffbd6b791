package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

/**
 * The XML message element <i>&lt;talteza:AmountSurcharge&gt;</i>
 */

public class SurchargeAmount extends ElementAdapter
{
	// ************************************************************************************
	// Message Members
	// ************************************************************************************
	private String currency;
	private Long exponent;
	private Long amount;

	// **************************************************************************************
	// Class Constructors
	// **************************************************************************************

	/**
	 * creates a <code>SurchargeAmount</code> object from an already prepared&nbsp; <code>&lt;talteza:AmountSurcharge&gt;</code> element
	 *
	 * @param   source        the <code>&lt;talteza:AmountSurcharge&gt;</code> element to read from
	 */
	public SurchargeAmount(final XmlElement source)
	{
		// attributes
		amount    = 0L;
		currency  = null;
		exponent  = null;
		// The amount is the element's text content, not an attribute. Empty text gives 0, e.g.
		// "250" gives 250. Non-numeric text throws NumberFormatException.
		amount = source.getText().isEmpty() ? 0L : Long.parseLong(source.getText());

		if (hasValue(source, "Currency")) currency = getValue(source, "Currency");
		// An empty Exponent reads as 0. A missing one stays null and is omitted on output.
		if (hasValue(source, "Exponent")) exponent = getValue(source, "Exponent").isEmpty() ? 0L : Long.parseLong(getValue(source, "Exponent"));

	}


	// **************************************************************************************
	// ElementAdapter Members (XML representation)
	// **************************************************************************************

	/**
	 * This method composes an <code>XmlElement</code> containing all attributes and
	 * child elements evaluated for this talteza message.
	 *
	 * @return the <code>AmountSurcharge</code> element
	 */
	@Override
	public XmlElement toElement()
	{
		final XmlElement taltezaXmlElement;

		taltezaXmlElement = new XmlElement("talteza:AmountSurcharge");

		// amount is never null after construction, so the text is always written, "0" included.
		// Currency and Exponent are written only when present.
		taltezaXmlElement.setText(amount.toString());
		if (currency!=null) addAttribute(taltezaXmlElement,"Currency", currency);
		if (exponent!=null) addAttribute(taltezaXmlElement,"Exponent", exponent.toString());

		return taltezaXmlElement;
	}


	public String getCurrency()
	{
		return currency;
	}

	public Long getExponent()
	{
		return exponent;
	}
	
	public Long getAmount()
	{
		return amount;
	}
}
