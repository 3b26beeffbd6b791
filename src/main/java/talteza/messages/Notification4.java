package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Parsed from an incoming notification. A field stays null when its attribute or child is absent,
 * and toElement skips null fields, so absent parts stay absent on output.
 */
public class Notification4 extends KeyedElementAdapter
{
    // Fields
    private String functionGroup = null;

    private String function = null;

    private Long resultCode = null;

    private ErrorInfoList additionalErrorInfoList = null;

    private PpInfo ppInfo = null;

    private PrintData printData = null;

    private String errorMessage = null;

    private NativeError nativeError = null;


    //
    // Constructor(s)
    //
    public Notification4 (XmlElement elemIn)
    {
        if (hasAttribute (elemIn, "FunctionGroup"))
        {
            functionGroup = getAttribute (elemIn, "FunctionGroup");
        }

        if (hasAttribute (elemIn, "Function"))
        {
            function = getAttribute (elemIn, "Function");
        }

        if (hasAttribute (elemIn, "ResultCode"))
        {
            String resultCodeStr = getAttribute (elemIn, "ResultCode");
            // An empty ResultCode reads as 0 and is written back as "0". A non-numeric value makes
            // Long.parseLong throw NumberFormatException.
            resultCode = (resultCodeStr.isEmpty()) ? 0 : Long.parseLong (resultCodeStr); 
        }

        // swallow 0 or 1 occurrence of *child* element <AdditionalErrorInfoList>	
        if (hasChild (elemIn, "talteza:AdditionalErrorInfoList"))
        {
            additionalErrorInfoList = new ErrorInfoList (getChild (elemIn, "talteza:AdditionalErrorInfoList"));
        }

        // swallow 0 or 1 occurrence of *child* element <PpInfo>	
        if (hasChild (elemIn, "talteza:PpInfo"))
        {
            ppInfo = new PpInfo (getChild (elemIn, "talteza:PpInfo"));
        }

        // swallow 0 or 1 occurrence of *child* element <PrintData>	
        if (hasChild (elemIn, "talteza:PrintData"))
        {
            printData = new PrintData (getChild (elemIn, "talteza:PrintData"));
        }

        // swallow 0 or 1 occurrence of *child* element <ErrorMessage>	
        if (hasChild (elemIn, "talteza:ErrorMessage"))
        {
            XmlElement errorMessageElem = getChild (elemIn, "talteza:ErrorMessage");
            // ErrorMessage is kept as plain text rather than wrapped in an adapter class, and it
            // is written back with addTextChild.
            errorMessage = errorMessageElem.getText();
        }

        // swallow 0 or 1 occurrence of *child* element <NativeError>	
        if (hasChild (elemIn, "talteza:NativeError"))
        {
            nativeError = new NativeError (getChild (elemIn, "talteza:NativeError"));
        }

    }

    //
    // Conversions
    //
    @Override
    public XmlElement toElement ()
    {
        // The root name is always talteza:Notification. The constructor does not check the name of
        // the element it parses.
        XmlElement elemOut = new XmlElement ("talteza:Notification");

        // The namespace declaration is set on every output root so that the talteza: prefix used by
        // the root and its children is bound.
        setAttribute (elemOut, "xmlns:talteza", "http://www.worldline.com/");

        if (functionGroup != null) setAttribute (elemOut, "FunctionGroup", functionGroup);

        if (function != null) setAttribute (elemOut, "Function", function);

        if (resultCode != null) setAttribute (elemOut, "ResultCode", resultCode.toString());

        // swallow 0 or 1 occurrence of *child* element <AdditionalErrorInfoList>
        if (additionalErrorInfoList != null) addChild (elemOut, "talteza:AdditionalErrorInfoList", additionalErrorInfoList);

        // swallow 0 or 1 occurrence of *child* element <PpInfo>
        if (ppInfo != null) addChild (elemOut, "talteza:PpInfo", ppInfo);

        // swallow 0 or 1 occurrence of *child* element <PrintData>
        if (printData != null) addChild (elemOut, "talteza:PrintData", printData);

        // swallow 0 or 1 occurrence of *child* element <ErrorMessage>
        if (errorMessage != null) addTextChild(elemOut, "talteza:ErrorMessage", errorMessage);

        // swallow 0 or 1 occurrence of *child* element <NativeError>
        if (nativeError != null) addChild (elemOut, "talteza:NativeError", nativeError);

        return elemOut;
    }

    // KeyedElement
    @Override
    public String getKeyName()
    {
        // The key name comes from the Function attribute and the key value from FunctionGroup.
        // Both are null when the attribute was missing.
        return function;
    }

    @Override
    public String getKeyValue()
    {
        return functionGroup;
    }

    //
    // Getters
    //
    public ErrorInfoList getAdditionalErrorInfoList()
    {
        return additionalErrorInfoList;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public NativeError getNativeError()
    {
        return nativeError;
    }

    public PpInfo getPpInfo()
    {
        return ppInfo;
    }

    public PrintData getPrintData()
    {
        return printData;
    }

    public Long getResultCode()
    {
        // Null when ResultCode was absent, and 0 when it was present but empty.
        return resultCode;
    }

}
