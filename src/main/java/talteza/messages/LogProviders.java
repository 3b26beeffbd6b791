/*
 * Reads a talteza:LogProviders element into a list of LogProvider objects, one for each
 * talteza:LogProvider child in document order. toElement writes them back under the same element
 * names in the same order.
 */
package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Wraps the talteza:LogProvider children. With none present the list is empty, never null.
 */
public class LogProviders extends ElementAdapter {
    private final List<LogProvider> logProviders;

    public LogProviders(XmlElement el) {
        logProviders = new ArrayList<LogProvider>();
        for (XmlElement elx: getChildren(el,"talteza:LogProvider")) {
            logProviders.add(new LogProvider(elx));
        }
    }

    @Override
    public XmlElement toElement() {
        XmlElement res = new XmlElement("talteza:LogProviders");
        for (LogProvider logProvider: logProviders) {
            addChild(res, "talteza:LogProvider", logProvider);
        }
        return res;
    }

    public List<LogProvider> getLogProviders() {
        // Returns the internal list itself, so changes made through it show up in the next
        // toElement call.
        return logProviders;
    }
}
