package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

/**
 * The XML message element <i>&lt;talteza:Receipt&gt;</i>.
  */
public class Receipt extends ElementAdapter
{
	// *****************************************************************************************************************
	// Message Members
	// *****************************************************************************************************************
	
	private String text;
	private String recipient;
	
    // **************************************************************************************
    // Class Constructors
    // **************************************************************************************

   	public Receipt()
   	{
   		// The text starts as an empty string, not null, so a default receipt still has text
   		// content to set in toElement.
   		text 		= "";
   		recipient  	= null;
   	}
      
    /**
     * creates a <code>Receipt</code> object from an already prepared&nbsp; <code>&lt;talteza:Receipt&gt;</code> element
     *
     * @param   source        the <code>&lt;talteza:Receipt&gt;</code> element to read from
     */
    public Receipt(final XmlElement source)
    {
    	//text 
    	text 	  = source.getText();
    	// The text is taken as-is from the element content. Recipient stays null when the
    	// attribute is absent.
    	recipient = null;
    	// recipient
    	if (hasValue(source, "Recipient")) recipient = getValue(source, "Recipient");    	   	
  	}
	
   // **************************************************************************************
   // ElementAdapter Members (XML representation)
   // **************************************************************************************

   /**
    * This method composes an <code>XmlElement</code> containing all attributes and
    * child elements evaluated for this talteza message.
    *
    * @return the <code>Receipt</code> element
    */
   @Override
   public XmlElement toElement()
   {
       XmlElement  taltezaXmlElement;

       taltezaXmlElement = new XmlElement("talteza:Receipt");

       // The text content is always written. The Recipient attribute is added only when it is set.
       taltezaXmlElement.setText(text);
     
       if (recipient != null) addAttribute (taltezaXmlElement,"Recipient",recipient);
       
       return taltezaXmlElement;
   }
   
   public String getRecipient()
   {
   	return recipient;
   }
   
   public String getText()
   {
   	return text;
   }
}
