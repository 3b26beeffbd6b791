/*
 * Parses an incoming response element into header attributes plus optional MobileTopupData and
 * PrintData children, and can rebuild an equivalent talteza:Response with toElement. The
 * constructor reads each attribute only when present and passes each child element to its own
 * type's constructor; absent parts remain null. The class has no setters: the keyed getters expose
 * Function, FunctionGroup and SequenceNumber, and two more getters return the parsed children.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

public class MobileTopupResponse2 extends KeyedElementAdapter
{

    // Fields
    private String functionGroup = null;

    private String function = null;

    private Long sequenceNumber = null;

    private Long resultCode = null;

    private DateTime timeStamp = null;

    private MobileTopupData mobileTopupData = null;

    private PrintData printData = null;


    //
    // Constructor(s)
    //
    public MobileTopupResponse2 (XmlElement elemIn)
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
            // Empty text becomes 0 instead of null, so SequenceNumber="" later reappears as "0" on
            // output, while "8" stays 8; text that is not a number throws NumberFormatException
            // from Long.parseLong and aborts parsing.
            sequenceNumber = (sequenceNumberStr.isEmpty()) ? 0 : Long.parseLong (sequenceNumberStr); 
        }
        if (hasAttribute (elemIn, "ResultCode"))
        {
            String resultCodeStr = getAttribute (elemIn, "ResultCode");
            // ResultCode uses the same empty-to-0 rule and is reachable only through toElement
            // here.
            resultCode = (resultCodeStr.isEmpty()) ? 0 : Long.parseLong (resultCodeStr); 
        }

        if (hasAttribute (elemIn, "TimeStamp"))
        {
            // The format string must match the one in toElement so that a parsed TimeStamp is
            // written back in the same layout.
            timeStamp = new DateTime ("yyyyMMdd'T'HHmmssZ", getAttribute (elemIn, "TimeStamp"));
        }

        // swallow 0 or 1 occurrence of *child* element <MobileTopupData>	
        if (hasChild (elemIn, "talteza:MobileTopupData"))
        {
            // The nested constructor receives the child element itself and does its own parsing.
            mobileTopupData = new MobileTopupData (getChild (elemIn, "talteza:MobileTopupData"));
        }

        // swallow 0 or 1 occurrence of *child* element <PrintData>	
        if (hasChild (elemIn, "talteza:PrintData"))
        {
            printData = new PrintData (getChild (elemIn, "talteza:PrintData"));
        }

    }

    //
    // Conversions
    //
    @Override
    public XmlElement toElement ()
    {
        // The root name is always talteza:Response, whatever element was parsed.
        XmlElement elemOut = new XmlElement ("talteza:Response");

        // Declares the talteza: prefix on the rebuilt root so that the prefixed root and child
        // names are bound.
        setAttribute (elemOut, "xmlns:talteza", "http://www.worldline.com/");

        if (functionGroup != null) setAttribute (elemOut, "FunctionGroup", functionGroup);

        if (function != null) setAttribute (elemOut, "Function", function);

        if (sequenceNumber != null) setAttribute (elemOut, "SequenceNumber", sequenceNumber.toString());

        if (resultCode != null) setAttribute (elemOut, "ResultCode", resultCode.toString());

        if (timeStamp != null) setAttribute (elemOut, "TimeStamp", timeStamp.format ("yyyyMMdd'T'HHmmssZ"));

        // swallow 0 or 1 occurrence of *child* element <MobileTopupData>
        if (mobileTopupData != null) addChild (elemOut, "talteza:MobileTopupData", mobileTopupData);

        // swallow 0 or 1 occurrence of *child* element <PrintData>
        if (printData != null) addChild (elemOut, "talteza:PrintData", printData);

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
        return sequenceNumber;
    }


    public MobileTopupData getMobileTopupData()
    {
        return mobileTopupData;
    }

    public PrintData getPrintData()
    {
        return printData;
    }

}
