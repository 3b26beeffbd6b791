/*
 * Reads a talteza:Counters element into typed fields and a list of Counter objects, and writes it
 * back through toElement. The XML constructor is the only way to fill it; toElement emits
 * CounterType, ActSeqCounter and PeriodSeqCounter first and then each Counter, whatever order the
 * input had.
 */
package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Wraps a talteza:Counters element: three optional scalar fields plus any number of talteza:Counter
 * children, kept in document order.
 */
public class CounterList extends ElementAdapter {

    private String counterType = null;
    private Long actSeqCounter = null;
    private Long periodSeqCounter = null;
    private final List<Counter> counters = new ArrayList<>();

    public CounterList(XmlElement element) {
        if (hasElement(element, "CounterType")) {
            counterType = getElementText(element, "CounterType");
        }
        if (hasElement(element, "ActSeqCounter")) {
            // Present but empty sequence counters become 0; absent ones stay null and are not
            // written back. Non-numeric text makes Long.parseLong throw.
            actSeqCounter = !getElementText(element, "ActSeqCounter").isEmpty() ? Long.parseLong(getElementText(element, "ActSeqCounter")) : 0;
        }
        if (hasElement(element, "PeriodSeqCounter")) {
            periodSeqCounter = !getElementText(element, "PeriodSeqCounter").isEmpty() ? Long.parseLong(getElementText(element, "PeriodSeqCounter")) : 0;
        }
        // Each talteza:Counter child becomes one Counter in the order getChildElements returns
        // them; with none the list stays empty.
        List<XmlElement> elemList = getChildElements(element, "talteza:Counter");
        for (XmlElement sub : elemList) {
            counters.add(new Counter(sub));
        }
    }

    @Override
    public XmlElement toElement() {
        XmlElement element = new XmlElement("talteza:Counters");
        if (counterType != null) {
            addField(element, "CounterType", counterType);
        }
        if (actSeqCounter != null) {
            addField(element, "ActSeqCounter", actSeqCounter.toString());
        }
        if (periodSeqCounter != null) {
            addField(element, "PeriodSeqCounter", periodSeqCounter.toString());
        }
        for (Counter sub : counters) {
            addElement(element, "talteza:Counter", sub);
        }
        return element;
    }

    public Long getActSeqCounter() {
        return actSeqCounter;
    }

    /**
     * Returns the list held by this object, not a copy, so changes a caller makes appear in later
     * toElement output.
     */
    public List<Counter> getCounters() {
        return counters;
    }

    public String getCounterType() {
        return counterType;
    }

    public Long getPeriodSeqCounter() {
        return periodSeqCounter;
    }
}
