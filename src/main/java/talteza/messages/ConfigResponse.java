/*
 * Parses an incoming response element into header attributes and up to two nested objects, and can
 * write them back out with toElement. The constructor reads FunctionGroup, Function,
 * SequenceNumber, ResultCode and TimeStamp when present, then hands the ConfigData and
 * NetworkInformation children to those types' own element constructors. The class has no setters,
 * so the getters and toElement reflect what was parsed; absent parts stay null and are omitted on
 * output.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

public class ConfigResponse extends KeyedElementAdapter
{
    // Fields
    private String functionGroup = null;

    private String function = null;

    private Long sequenceNumber = null;

    private Long resultCode = null;

    private DateTime timeStamp = null;

    private ConfigData configData = null;

    private NetworkInformation networkInformation = null;


    //
    // Constructor(s)
    //
    public ConfigResponse (XmlElement elemIn)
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
            // An empty attribute maps to 0 rather than null: SequenceNumber="" gives 0 and is
            // later written as "0", while "15" gives 15; non-numeric text makes Long.parseLong
            // throw NumberFormatException out of the constructor.
            sequenceNumber = (sequenceNumberStr.isEmpty()) ? 0 : Long.parseLong (sequenceNumberStr); 
        }
        if (hasAttribute (elemIn, "ResultCode"))
        {
            String resultCodeStr = getAttribute (elemIn, "ResultCode");
            // ResultCode follows the same rule; it has no getter here, so it is only visible
            // through toElement.
            resultCode = (resultCodeStr.isEmpty()) ? 0 : Long.parseLong (resultCodeStr); 
        }

        if (hasAttribute (elemIn, "TimeStamp"))
        {
            // The same pattern string is used again in toElement, so a timestamp is parsed and
            // written with one layout; change both together.
            timeStamp = new DateTime ("yyyyMMdd'T'HHmmssZ", getAttribute (elemIn, "TimeStamp"));
        }

        // swallow 0 or 1 occurrence of *child* element <ConfigData>	
        if (hasChild (elemIn, "talteza:ConfigData"))
        {
            configData = new ConfigData (getChild (elemIn, "talteza:ConfigData"));
        }

        // swallow 0 or 1 occurrence of *child* element <NetworkInformation>	
        if (hasChild (elemIn, "talteza:NetworkInformation"))
        {
            networkInformation = new NetworkInformation (getChild (elemIn, "talteza:NetworkInformation"));
        }

    }

    //
    // Conversions
    //
    @Override
    public XmlElement toElement ()
    {
        // The root name is always talteza:Response. The constructor does not check the name of the
        // element it parses.
        XmlElement elemOut = new XmlElement ("talteza:Response");

        setAttribute (elemOut, "xmlns:talteza", "http://www.worldline.com/");

        if (functionGroup != null) setAttribute (elemOut, "FunctionGroup", functionGroup);

        if (function != null) setAttribute (elemOut, "Function", function);

        if (sequenceNumber != null) setAttribute (elemOut, "SequenceNumber", sequenceNumber.toString());

        if (resultCode != null) setAttribute (elemOut, "ResultCode", resultCode.toString());

        if (timeStamp != null) setAttribute (elemOut, "TimeStamp", timeStamp.format ("yyyyMMdd'T'HHmmssZ"));

        // swallow 0 or 1 occurrence of *child* element <ConfigData>
        if (configData != null) addChild (elemOut, "talteza:ConfigData", configData);

        // swallow 0 or 1 occurrence of *child* element <NetworkInformation>
        if (networkInformation != null) addChild (elemOut, "talteza:NetworkInformation", networkInformation);

        return elemOut;
    }

    //
    // Getters
    //
    // KeyedElement
    @Override
    public String getKeyName()
    {
        // The key name is the Function attribute and the key value is the FunctionGroup attribute,
        // matching the request classes.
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

    public ConfigData getConfigData()
    {
        return configData;
    }

    public NetworkInformation getNetworkInformation()
    {
        return networkInformation;
    }

}
