package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Holds any number of Receipt and ReceiptItems children. Either list may be empty but is never
 * null.
 */
public class LastStatusReceipt extends ElementAdapter
{
    // Fields
    private final List<Receipt> receipts = new ArrayList<>();

    private final List<ReceiptItems> receiptItems = new ArrayList<>();

    //
    // Constructor(s)
    //
    public LastStatusReceipt (XmlElement elemIn)
    {
        // swallow 0 or more occurrences of *child* element <Receipt>	
        for (XmlElement e : getChildElements (elemIn, "talteza:Receipt"))
        {
            receipts.add (new Receipt (e));
        }

        // swallow 0 or more occurrences of *child* element <ReceiptItems>	
        for (XmlElement e : getChildElements (elemIn, "talteza:ReceiptItems"))
        {
            receiptItems.add (new ReceiptItems (e));
        }
    }

    //
    // Conversions
    //
    @Override
    public XmlElement toElement ()
    {
        XmlElement elemOut = new XmlElement ("talteza:LastStatusReceipt");

        // emit 0 or more occurrences of *child* element <Receipt>
        for (Receipt c : receipts)
        {
            // On output all Receipt children come before all ReceiptItems children, however they
            // were interleaved on input.
            addChild (elemOut, "talteza:Receipt", c);
        }

        // emit 0 or more occurrences of *child* element <ReceiptItems>
        for (ReceiptItems c : receiptItems)
        {
            addChild (elemOut, "talteza:ReceiptItems", c);
        }

        return elemOut;
    }

    //
    // Getters
    //
    public List<Receipt> getReceipts ()
    {
        // Returns the live list, so changes made by the caller show up in later toElement output.
        return receipts;
    }

}
