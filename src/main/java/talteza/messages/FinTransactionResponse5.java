package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Parsed from an incoming response. A field stays null when its attribute or child is absent, and
 * toElement skips null fields, so the output carries the same optional parts as the input.
 */
public class FinTransactionResponse5 extends KeyedElementAdapter
{
    // Fields
    private String functionGroup = null;

    private String function = null;

    private Long sequenceNumber = null;

    private Long resultCode = null;

    private DateTime timeStamp = null;

    private Amount amount = null;

    private AmountSaldo amountSaldo = null;

    private String disclaimer = null;

    private PrintData printData = null;

    private TransactionInformation transactionInformation = null;

    private CardData cardData = null;


    //
    // Constructor(s)
    //
    public FinTransactionResponse5 (XmlElement elemIn)
    {
        if (hasAttribute (elemIn, "FunctionGroup"))
        {
            functionGroup = getAttribute (elemIn, "FunctionGroup");
        }

        if (hasAttribute (elemIn, "Function"))
        {
            function = getAttribute (elemIn, "Function");
        }

        if (hasAttribute (elemIn, "SequenceNumber"))
        {
            String sequenceNumberStr = getAttribute (elemIn, "SequenceNumber");
            // An empty SequenceNumber reads as 0 and is written back as "0". A non-numeric value
            // makes Long.parseLong throw NumberFormatException.
            sequenceNumber = (sequenceNumberStr.isEmpty()) ? 0 : Long.parseLong (sequenceNumberStr); 
        }
        if (hasAttribute (elemIn, "ResultCode"))
        {
            String resultCodeStr = getAttribute (elemIn, "ResultCode");
            // ResultCode follows the same rule: empty becomes 0, and non-numeric text throws.
            resultCode = (resultCodeStr.isEmpty()) ? 0 : Long.parseLong (resultCodeStr); 
        }

        if (hasAttribute (elemIn, "TimeStamp"))
        {
            // The pattern is an eight-digit date, a literal T, a six-digit time and a zone offset
            // such as +0100. toElement formats with the same string, so change both together.
            timeStamp = new DateTime ("yyyyMMdd'T'HHmmssZ", getAttribute (elemIn, "TimeStamp"));
        }

        // swallow 0 or 1 occurrence of *child* element <Amount>	
        if (hasChild (elemIn, "talteza:Amount"))
        {
            amount = new Amount (getChild (elemIn, "talteza:Amount"));
        }

        // swallow 0 or 1 occurrence of *child* element <AmountSaldo>	
        if (hasChild (elemIn, "talteza:AmountSaldo"))
        {
            amountSaldo = new AmountSaldo (getChild (elemIn, "talteza:AmountSaldo"));
        }

        // swallow 0 or 1 occurrence of *child* element <Disclaimer>	
        if (hasChild (elemIn, "talteza:Disclaimer"))
        {
            // Disclaimer is kept as plain text, not wrapped in an adapter class.
            disclaimer = getChild (elemIn, "talteza:Disclaimer").getText();
        }

        // swallow 0 or 1 occurrence of *child* element <PrintData>	
        if (hasChild (elemIn, "talteza:PrintData"))
        {
            printData = new PrintData (getChild (elemIn, "talteza:PrintData"));
        }

        // swallow 0 or 1 occurrence of *child* element <TransactionInformation>	
        if (hasChild (elemIn, "talteza:TransactionInformation"))
        {
            transactionInformation = new TransactionInformation (getChild (elemIn, "talteza:TransactionInformation"));
        }

        // swallow 0 or 1 occurrence of *child* element <CardData>	
        if (hasChild (elemIn, "talteza:CardData"))
        {
            cardData = new CardData (getChild (elemIn, "talteza:CardData"));
        }

    }

    //
    // Conversions
    //
    @Override
    public XmlElement toElement ()
    {
        // The root name is always talteza:Response. The constructor does not check the incoming
        // element name.
        XmlElement elemOut = new XmlElement ("talteza:Response");

        setAttribute (elemOut, "xmlns:talteza", "http://www.worldline.com/");

        if (functionGroup != null) setAttribute (elemOut, "FunctionGroup", functionGroup);

        if (function != null) setAttribute (elemOut, "Function", function);

        if (sequenceNumber != null) setAttribute (elemOut, "SequenceNumber", sequenceNumber.toString());
        if (resultCode != null) setAttribute (elemOut, "ResultCode", resultCode.toString());

        if (timeStamp != null) setAttribute (elemOut, "TimeStamp", timeStamp.format ("yyyyMMdd'T'HHmmssZ"));

        // swallow 0 or 1 occurrence of *child* element <Amount>
        if (amount != null) addChild (elemOut, "talteza:Amount", amount);

        // swallow 0 or 1 occurrence of *child* element <AmountSaldo>
        if (amountSaldo != null) addChild (elemOut, "talteza:AmountSaldo", amountSaldo);

        // swallow 0 or 1 occurrence of *child* element <Disclaimer>
        if (disclaimer != null) addTextChild(elemOut, "talteza:Disclaimer", disclaimer);

        // swallow 0 or 1 occurrence of *child* element <PrintData>
        if (printData != null) addChild (elemOut, "talteza:PrintData", printData);

        // swallow 0 or 1 occurrence of *child* element <TransactionInformation>
        if (transactionInformation != null) addChild (elemOut, "talteza:TransactionInformation", transactionInformation);

        // swallow 0 or 1 occurrence of *child* element <CardData>
        if (cardData != null) addChild (elemOut, "talteza:CardData", cardData);

        return elemOut;
    }

    //
    // Getters
    //
    // KeyedElement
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
        // Null when SequenceNumber was absent, and 0 when it was present but empty.
        return sequenceNumber;
    }


    public Amount getAmount()
    {
        return amount;
    }

    public AmountSaldo getAmountSaldo()
    {
        return amountSaldo;
    }

    public CardData getCardData()
    {
        return cardData;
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
