/*
 * Reads a talteza:MobileTopupData element whose data sits entirely in attributes: a card expiry
 * date and three text values, each optional. The constructor copies every present attribute into a
 * field and leaves the rest null. toElement writes back only the non-null fields, so reading and
 * rewriting keeps the same set of attributes. Getters return the stored values unchanged, and
 * nothing can be set after construction.
 */
package talteza.messages;

import xml.DateTime;
import xml.ElementAdapter;
import xml.XmlElement;

/**
 * The XML message element <i>&lt;talteza:MobileTopupData&gt;</i>.
 */
public class MobileTopupData extends ElementAdapter
{
    // ************************************************************************************
    // Message Members
    // ************************************************************************************
    private DateTime        cardExpiryDate;
    private String          brandName;
    private String          mobileTopupSerialNumber;
    private String          mobileTopupRefillCode;

     // ************************************************************************************
     // Class Constructors
     // ************************************************************************************

     /**
      * creates a <code>MobileTopupData</code> object from an already prepared&nbsp; <code>&lt;talteza:MobileTopupData&gt;</code> element
      *
      * @param   source        the <code>&lt;talteza:MobileTopupData&gt;</code> element to read from
      */
     public MobileTopupData(final XmlElement source)
     {
         cardExpiryDate            = null;
         brandName                 = null;
         mobileTopupSerialNumber   = null;
         mobileTopupRefillCode     = null;

         // The expiry date is parsed with the MMyy pattern, a two-digit month then a two-digit
         // year, which is the same pattern toElement formats with.
         if (hasValue(source, "CardExpiryDate"))      		cardExpiryDate = new DateTime("MMyy", getValue(source, "CardExpiryDate"));
         // The remaining three attributes are kept as raw strings, with no parsing or checks.
         if (hasValue(source, "BrandName"))          		brandName = getValue(source,  "BrandName");
         if (hasValue(source, "MobileTopupSerialNumber"))   mobileTopupSerialNumber  = getValue(source, "MobileTopupSerialNumber");
         if (hasValue(source, "MobileTopupRefillCode"))     mobileTopupRefillCode    = getValue(source, "MobileTopupRefillCode");
     }


     // **************************************************************************************
     // ElementAdapter Members (XML representation)
     // **************************************************************************************

     /**
      * This method composes an <code>XmlElement</code> containing all attributes and
      * child elements evaluated for this talteza message.
      *
      * @return the <code>MobileTopupData</code> element
      */
     @Override
     public XmlElement toElement()
     {
         final XmlElement  taltezaXmlElement;

         taltezaXmlElement = new XmlElement("talteza:MobileTopupData");

         // Values are written as attributes, matching how the constructor read them, not as child
         // elements.
         if (cardExpiryDate != null) addAttribute(taltezaXmlElement, "CardExpiryDate", cardExpiryDate.format("MMyy"));
         if (brandName != null) addAttribute(taltezaXmlElement, "BrandName", brandName);
         if (mobileTopupSerialNumber != null) addAttribute(taltezaXmlElement, "MobileTopupSerialNumber", mobileTopupSerialNumber);
         if (mobileTopupRefillCode != null) addAttribute(taltezaXmlElement, "MobileTopupRefillCode", mobileTopupRefillCode);

         return taltezaXmlElement;
     }

     public String getBrandName()
     {
         return brandName;
     }

     /**
      * Null when the source lacked CardExpiryDate, so callers must check before using it.
      */
     public DateTime getCardExpiryDate()
     {
         return cardExpiryDate;
     }

     public String getMobileTopupRefillCode()
     {
         return mobileTopupRefillCode;
     }

     public String getMobileTopupSerialNumber()
     {
         return mobileTopupSerialNumber;
     }
}
