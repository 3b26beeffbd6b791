package talteza.messages;

import xml.DateTime;
import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Describes one log provider. The type is an attribute, and the URL, fingerprint, setup and trace
 * window are optional child text elements.
 */
public class LogProvider extends ElementAdapter
{
    // Fields
    private String providerType = null;

    private String url = null;

    private String certificateFingerprint = null;

    private String traceLogActSetup = null;

    private DateTime traceStart = null;

    private DateTime traceEnd = null;


    //
    // Constructor(s)
    //
    public LogProvider ()
    {
    }

    public LogProvider (XmlElement elemIn)
    {
        if (hasAttribute (elemIn, "LogProviderType"))
        {
            providerType = getAttribute (elemIn, "LogProviderType");
        }

        // swallow 0 or 1 occurrence of *child* element <LogProviderUrl>	
        if (hasChild (elemIn, "talteza:LogProviderUrl"))
        {
            // The URL and fingerprint are kept as raw text and are not checked.
            url = getChild (elemIn, "talteza:LogProviderUrl").getText();
        }

        // swallow 0 or 1 occurrence of *child* element <LogProviderCertificateFingerprint>	
        if (hasChild (elemIn, "talteza:LogProviderCertificateFingerprint"))
        {
            certificateFingerprint = getChild (elemIn, "talteza:LogProviderCertificateFingerprint").getText();
        }

        // swallow 0 or 1 occurrence of *child* element <TraceLogActSetup>	
        if (hasChild (elemIn, "talteza:TraceLogActSetup"))
        {
            traceLogActSetup = getChild (elemIn, "talteza:TraceLogActSetup").getText();
        }

        // swallow 0 or 1 occurrence of *child* element <TraceStart>	
        if (hasChild (elemIn, "talteza:TraceStart"))
        {
            // TraceStart and TraceEnd are child text, not attributes. They are parsed with the
            // same pattern that toElement formats with.
            traceStart = new DateTime ("yyyyMMdd'T'HHmmssZ", getChild (elemIn, "talteza:TraceStart").getText());
        }

        // swallow 0 or 1 occurrence of *child* element <TraceEnd>	
        if (hasChild (elemIn, "talteza:TraceEnd"))
        {
            traceEnd = new DateTime ("yyyyMMdd'T'HHmmssZ", getChild (elemIn, "talteza:TraceEnd").getText());
        }

    }

    //
    // Conversions
    //
    @Override
    public XmlElement toElement ()
    {
        XmlElement elemOut = new XmlElement ("talteza:LogProvider");

        // Each part is written only when non-null, so a provider built with the no-argument
        // constructor yields an empty talteza:LogProvider element.
        if (providerType != null) setAttribute (elemOut, "LogProviderType", providerType);

        // swallow 0 or 1 occurrence of *child* element <LogProviderUrl>
        if (url != null) addTextChild(elemOut, "talteza:LogProviderUrl", url);

        // swallow 0 or 1 occurrence of *child* element <LogProviderCertificateFingerprint>
        if (certificateFingerprint != null) addTextChild(elemOut, "talteza:LogProviderCertificateFingerprint", certificateFingerprint);

        // swallow 0 or 1 occurrence of *child* element <TraceLogActSetup>
        if (traceLogActSetup != null) addTextChild(elemOut, "talteza:TraceLogActSetup", traceLogActSetup);

        // swallow 0 or 1 occurrence of *child* element <TraceStart>
        if (traceStart != null) addTextChild(elemOut, "talteza:TraceStart", traceStart.format ("yyyyMMdd'T'HHmmssZ"));

        // swallow 0 or 1 occurrence of *child* element <TraceEnd>
        if (traceEnd != null) addTextChild(elemOut, "talteza:TraceEnd", traceEnd.format ("yyyyMMdd'T'HHmmssZ"));

        return elemOut;
    }

    //
    // Getters
    //
    public String getCertificateFingerprint()
    {
        return certificateFingerprint;
    }

    public String getProviderType()
    {
        return providerType;
    }

    public String getUrl()
    {
        return url;
    }

    public DateTime getTraceEnd()
    {
        return traceEnd;
    }

    public String getTraceLogActSetup()
    {
        return traceLogActSetup;
    }

    public DateTime getTraceStart()
    {
        return traceStart;
    }

}
