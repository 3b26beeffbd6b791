/*
 * Parses a transaction result response into header values and optional amount, card, print and
 * customer blocks, and can rebuild a talteza:Response element from them. The constructor looks
 * each child up by name, so input order does not matter, and delegates structured blocks to their
 * own parsed classes. toElement writes only the non-null fields, in one fixed order. The key
 * methods expose function, group and sequence number to the keyed base class, and the fields
 * change only in the constructor because no setter exists.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

public class TransactionResponse4
    extends KeyedElementAdapter
{
    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    /**
     * resultCode and sequenceNumber are null when their child is absent and 0 when the child text
     * is empty.
     */
    private Long resultCode = null;
    /**
     * timeStamp uses the pattern yyyyMMdd'T'HHmmssZ on both read and write.
     */
    private DateTime timeStamp = null;
    private TransactionInformation transactionInformation = null;
    private Amount amount = null;
    private AmountDue amountDue = null;
    private AmountDcc amountDcc = null;
    private AmountSaldo amountSaldo = null;
    /**
     * dccDisclaimer and disclaimer keep only the text of their prefixed children, not parsed
     * objects.
     */
    private String dccDisclaimer = null;
    private String disclaimer = null;
    private CardData cardData = null;
    private PrintData printData = null;
    private CustomerData customerData = null;

    public TransactionResponse4(XmlElement element)
    {
        // Header fields are read through hasChild by unprefixed name, and nested blocks through
        // hasElement by talteza:-prefixed name. toElement uses the same names.
        if (hasChild(element, "FunctionGroup"))
        {
            functionGroup = getChildText(element, "FunctionGroup");
        }
        if (hasChild(element, "Function"))
        {
            function = getChildText(element, "Function");
        }
        if (hasChild(element, "SequenceNumber"))
        {
            // Text "12" gives 12 and empty text gives 0. Text that Long.parseLong cannot read
            // throws NumberFormatException out of the constructor, so the caller gets no object at
            // all.
            sequenceNumber = (!getChildText(element, "SequenceNumber").isEmpty() ? Long.parseLong(getChildText(element, "SequenceNumber")) : 0L);
        }
        if (hasChild(element, "ResultCode"))
        {
            resultCode = (!getChildText(element, "ResultCode").isEmpty() ? Long.parseLong(getChildText(element, "ResultCode")) : 0L);
        }
        if (hasChild(element, "TimeStamp"))
        {
            // This pattern literal must match the one in toElement, or a parsed timestamp would be
            // written back in a different layout.
            timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getChildText(element, "TimeStamp"));
        }
        if (hasElement(element, "talteza:TransactionInformation"))
        {
            // Each structured child is passed whole to its class, which parses its own subtree;
            // any exception it throws propagates out of this constructor.
            transactionInformation = new TransactionInformation(getChildElement(element, "talteza:TransactionInformation"));
        }
        if (hasElement(element, "talteza:Amount"))
        {
            amount = new Amount(getChildElement(element, "talteza:Amount"));
        }
        if (hasElement(element, "talteza:AmountDue"))
        {
            amountDue = new AmountDue(getChildElement(element, "talteza:AmountDue"));
        }
        if (hasElement(element, "talteza:AmountDcc"))
        {
            amountDcc = new AmountDcc(getChildElement(element, "talteza:AmountDcc"));
        }
        if (hasElement(element, "talteza:AmountSaldo"))
        {
            amountSaldo = new AmountSaldo(getChildElement(element, "talteza:AmountSaldo"));
        }
        // Disclaimers are taken as plain text from the child element and written back with
        // addTextElement, unlike the structured amount blocks.
        if (hasElement(element, "talteza:DccDisclaimer"))
        {
            dccDisclaimer = getChildElement(element, "talteza:DccDisclaimer").getText();
        }
        if (hasElement(element, "talteza:Disclaimer"))
        {
            disclaimer = getChildElement(element, "talteza:Disclaimer").getText();
        }
        if (hasElement(element, "talteza:CardData"))
        {
            cardData = new CardData(getChildElement(element, "talteza:CardData"));
        }
        if (hasElement(element, "talteza:PrintData"))
        {
            printData = new PrintData(getChildElement(element, "talteza:PrintData"));
        }
        if (hasElement(element, "talteza:CustomerData"))
        {
            customerData = new CustomerData(getChildElement(element, "talteza:CustomerData"));
        }

    }

    @Override
    public XmlElement toElement()
    {
        XmlElement element = new XmlElement("talteza:Response");

        // The talteza namespace entry comes first, before the prefixed child elements.
        addText(element, "xmlns:talteza", "http://www.worldline.com/");
        if (functionGroup != null)
        {
            addText(element, "FunctionGroup", functionGroup);
        }
        if (function != null)
        {
            addText(element, "Function", function);
        }
        if (sequenceNumber != null)
        {
            addText(element, "SequenceNumber", sequenceNumber.toString());
        }
        // A ResultCode parsed from empty text is written back as "0", not as an empty element.
        if (resultCode != null)
        {
            addText(element, "ResultCode", resultCode.toString());
        }
        if (timeStamp != null)
        {
            addText(element, "TimeStamp", timeStamp.format("yyyyMMdd'T'HHmmssZ"));
        }
        // Nested blocks follow the header text children in this fixed order: transaction
        // information, the four amount blocks, the disclaimers, then card, print and customer
        // data. The input order is not kept.
        if (transactionInformation != null)
        {
            addElement(element, "talteza:TransactionInformation", transactionInformation);
        }
        if (amount != null)
        {
            addElement(element, "talteza:Amount", amount);
        }
        if (amountDue != null)
        {
            addElement(element, "talteza:AmountDue", amountDue);
        }
        if (amountDcc != null)
        {
            addElement(element, "talteza:AmountDcc", amountDcc);
        }
        if (amountSaldo != null)
        {
            addElement(element, "talteza:AmountSaldo", amountSaldo);
        }
        if (dccDisclaimer != null)
        {
            addTextElement(element, "talteza:DccDisclaimer", dccDisclaimer);
        }
        if (disclaimer != null)
        {
            addTextElement(element, "talteza:Disclaimer", disclaimer);
        }
        if (cardData != null)
        {
            addElement(element, "talteza:CardData", cardData);
        }
        if (printData != null)
        {
            addElement(element, "talteza:PrintData", printData);
        }
        if (customerData != null)
        {
            addElement(element, "talteza:CustomerData", customerData);
        }

        return element;
    }

    /**
     * Function is the key name, group the key value and sequence number the long value, the same
     * mapping as the other keyed messages.
     */
    @Override
    public String getKeyName()
    {
        return function;
    }

    @Override
    public String getKeyValue()
    {
        return functionGroup;
    }

    @Override
    public Long getLongValue()
    {
        return sequenceNumber;
    }

    /**
     * Getters return the parsed objects as stored, with null where the child was absent.
     */
    public Amount getAmount()
    {
        return amount;
    }

    public AmountDcc getAmountDcc()
    {
        return amountDcc;
    }

    public AmountDue getAmountDue()
    {
        return amountDue;
    }

    public AmountSaldo getAmountSaldo()
    {
        return amountSaldo;
    }

    public CardData getCardData()
    {
        return cardData;
    }

    public String getDccDisclaimer()
    {
        return dccDisclaimer;
    }

    public PrintData getPrintData()
    {
        return printData;
    }

    public TransactionInformation getTransactionInformation()
    {
        return transactionInformation;
    }
}
