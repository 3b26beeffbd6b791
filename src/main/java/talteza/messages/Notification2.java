/*
 * Reads a notification carrying optional feature and log-provider data and can write it back as a
 * talteza:Notification element. The constructor copies function and group when present and wraps
 * the Features and LogProviders children in their own types; toElement emits only what was found.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Parsed talteza:Notification. Unlike the responses it has no SequenceNumber, so getLongValue is not
 * overridden here.
 */
public class Notification2 extends KeyedElementAdapter {

    private String functionGroup = null;
    private String function = null;
    private Features features = null;
    private LogProviders logProviders = null;

    public Notification2(XmlElement xml) {

        // Function and group come from children of those names but go out as root attributes in
        // toElement.
        if (this.hasChild(xml, "FunctionGroup")) this.functionGroup = this.getChildText(xml, "FunctionGroup");
        if (this.hasChild(xml, "Function")) this.function = this.getChildText(xml, "Function");
        // A missing Features or LogProviders child leaves the field null, and toElement then
        // leaves out the matching element.
        if (this.hasPrefixedChild(xml, "talteza:Features"))
            this.features = new Features(this.getChildElement(xml, "talteza:Features"));
        if (this.hasPrefixedChild(xml, "talteza:LogProviders"))
            this.logProviders = new LogProviders(this.getChildElement(xml, "talteza:LogProviders"));
    }

    @Override
    public XmlElement toElement() {

        XmlElement xml = new XmlElement("talteza:Notification");

        // Declares the talteza prefix on the root so the prefixed element names resolve in the
        // output.
        this.setAttribute(xml, "xmlns:talteza", "http://www.vendor.example/");

        if (this.functionGroup != null) this.setAttribute(xml, "FunctionGroup", this.functionGroup);
        if (this.function != null) this.setAttribute(xml, "Function", this.function);
        if (this.features != null) this.addChildElement(xml, "talteza:Features", this.features);
        if (this.logProviders != null) this.addChildElement(xml, "talteza:LogProviders", this.logProviders);

        return xml;
    }

    @Override
    public String getKeyName() {

        return this.function;
    }

    @Override
    public String getKeyValue() {

        return this.functionGroup;
    }

    /**
     * Null when the notification had no talteza:LogProviders child.
     */
    public LogProviders getLogProviders() {

        return this.logProviders;
    }
}
