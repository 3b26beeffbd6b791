package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

/**
 * The XML message element <i>&lt;talteza:Total&gt;</i>
 */

public class TransactionTotal extends ElementAdapter
{
    // ************************************************************************************
    // Message Members
    // ************************************************************************************
    private String             currency;
    private Long               exponent;
    private Long               count;
    private Long               amountSum;
    /**
     * This list is final and never null, because both constructors create it empty. getTrxDetails
     * hands out this same list, so entries that callers add are written by toElement.
     */
    private final List<TrxDetail>    trxDetails;
    private Long               amountSumOther;
    private Long               amountSumTip;

    // **************************************************************************************
    // Class Constructors
    // **************************************************************************************

    public TransactionTotal()
    {
        // The no-argument form leaves every attribute null, so toElement yields a bare talteza:Total
        // unless details are added to the list.
        currency       = null;
        exponent       = null;
        count          = null;
        amountSum      = null;
        trxDetails     = new ArrayList<TrxDetail>();
        amountSumOther = null;
        amountSumTip   = null;
    }

    /**
     * creates a <code>TransactionTotal</code> object from an already prepared&nbsp; <code>&lt;talteza:Total&gt;</code> element
     *
     * @param   source        the <code>&lt;talteza:Total&gt;</code> element to read from
     */
    public TransactionTotal(final XmlElement source)
    {
        // attributes
        currency       = null;
        exponent       = null;
        count          = null;
        amountSum      = null;
        trxDetails     = new ArrayList<TrxDetail>();
        amountSumOther = null;
        amountSumTip   = null;

        if (hasValue(source,"Currency"))       	     currency 		 = getValue(source,"Currency");
        // Empty numeric attributes read as 0, e.g. Count="" gives 0 and Count="3" gives 3.
        // Non-numeric text throws NumberFormatException out of the constructor.
        if (hasValue(source,"Exponent"))       	     exponent  		 = getValue(source,"Exponent").isEmpty() ? 0L : Long.parseLong(getValue(source,"Exponent"));
        if (hasValue(source,"Count"))                count 			 = getValue(source,"Count").isEmpty() ? 0L : Long.parseLong(getValue(source,"Count"));
        if (hasValue(source,"AmountSum"))            amountSum 		 = getValue(source,"AmountSum").isEmpty() ? 0L : Long.parseLong(getValue(source,"AmountSum"));
        
        // trxDetails
        for (XmlElement trxDetail : getElements(source,"talteza:TrxDetail"))
        {
            // Every talteza:TrxDetail child is kept, in document order. With no such children the
            // list stays empty.
            trxDetails.add(new TrxDetail(trxDetail));
        }
        
        // These are read after the details, but attributes have no order relative to child
        // elements in XML, so the position carries no meaning.
        if (hasValue(source,"AmountSumOther"))       amountSumOther  = getValue(source,"AmountSumOther").isEmpty() ? 0L : Long.parseLong(getValue(source,"AmountSumOther"));
        if (hasValue(source,"AmountSumTip"))    	 amountSumTip    = getValue(source,"AmountSumTip").isEmpty() ? 0L : Long.parseLong(getValue(source,"AmountSumTip"));        
    }

    // ************************************************************************************
    // ElementAdapter Members (XML representation)
    // ************************************************************************************

    /**
     * This method composes an <code>XmlElement</code> containing all attributes and
     * child elements evaluated for this talteza message.
     *
     * @return the <code>TransactionTotal</code> element
     */
    @Override
    public XmlElement toElement()
    {
    	final XmlElement  taltezaXmlElement;
    	  
    	taltezaXmlElement = new XmlElement("talteza:Total");
    	
    	if (currency != null)         addAttribute(taltezaXmlElement,"Currency",currency);
        if (exponent != null)         addAttribute(taltezaXmlElement,"Exponent",exponent.toString());        
        if (count != null)            addAttribute(taltezaXmlElement,"Count",count.toString());        
        if (amountSum != null)        addAttribute(taltezaXmlElement,"AmountSum",amountSum.toString());
        
        // trxDetails
        for (TrxDetail trxDetail: trxDetails)
        {
            // One talteza:TrxDetail child is written per entry, in list order. An empty list writes
            // none.
            addElement(taltezaXmlElement, "talteza:TrxDetail", trxDetail);            
        }
        
        if (amountSumOther != null)   addAttribute(taltezaXmlElement,"AmountSumOther",amountSumOther.toString());
        if (amountSumTip != null)     addAttribute(taltezaXmlElement,"AmountSumTip",amountSumTip.toString());
   
        return taltezaXmlElement;
    }

    public Long getAmountSum()
    {
        return amountSum;
    }

    public Long getAmountSumOther()
    {
        return amountSumOther;
    }

    public Long getAmountSumTip()
    {
        return amountSumTip;
    }

    public Long getCount()
    {
        return count;
    }

    public String getCurrency()
    {
        return currency;
    }

    public Long getExponent()
    {
        return exponent;
    }

    public List<TrxDetail> getTrxDetails()
    {
        // This returns the live list, not a copy, so changes to it show up in later toElement
        // calls.
        return trxDetails;
    }
}
