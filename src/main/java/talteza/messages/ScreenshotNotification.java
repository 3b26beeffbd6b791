/*
 * Parses a talteza:Notification that carries a screenshot into its FunctionGroup and Function
 * attributes and an optional ScreenshotInformation object. toElement serializes it back under a
 * root that declares the talteza namespace. Parts absent from the input stay null and are left out
 * again by toElement. The key accessors expose the function and function group, and two getters
 * return the same screenshot object.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class ScreenshotNotification extends KeyedElementAdapter {

    public ScreenshotNotification(XmlElement el) {
        super();
        if (hasAttribute(el,"FunctionGroup")) {
            functionGroup = getAttribute(el,"FunctionGroup");
        }
        if (hasAttribute(el,"Function")) {
            function = getAttribute(el,"Function");
        }
        if (hasChild(el, "talteza:ScreenshotInformation")) {
            // The nested element is handed to ScreenshotInformation's own parsing constructor
            // rather than kept as text.
            this.screenshotInformation = new ScreenshotInformation(getChild(el, "talteza:ScreenshotInformation"));
        }
    }

    @Override
    public XmlElement toElement() {
        XmlElement res = new XmlElement("talteza:Notification");
        // Declares the prefix so the talteza: names resolve on a standalone root.
        setAttribute(res, "xmlns:talteza", "http://www.worldline.com/");
        if (functionGroup != null) {
            setAttribute(res, "FunctionGroup", functionGroup);
        }
        if (function != null) {
            setAttribute(res, "Function", function);
        }
        if (this.screenshotInformation != null) {
            addChild(res, "talteza:ScreenshotInformation", screenshotInformation);
        }
        return res;
    }

    @Override
    public String getKeyName() {
        return this.function;
    }

    @Override
    public String getKeyValue() {
        return this.functionGroup;
    }

    public ScreenshotInformation getScreenshotInformation() {
        return screenshotInformation;
    }

    private String functionGroup = null;
    private String function = null;
    private ScreenshotInformation screenshotInformation = null;

    /**
     * Gives the same result as getScreenshotInformation, and null when no such child was read.
     */
    public ScreenshotInformation getScreenshot() {
        return getScreenshotInformation();
    }
}
