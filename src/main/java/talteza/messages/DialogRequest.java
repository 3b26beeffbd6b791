/*
 * Builds an outgoing talteza:Request for function SendCardCommand in group Dialog. After
 * construction a caller may change group, function or sequence number through the setters and then
 * call toElement; fields that are null are left out, except the namespace field, which is always
 * written.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class DialogRequest extends KeyedElementAdapter {

    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    private String language = null;
    private EmptyElement commandRequestList = null;

    public DialogRequest() {
        setFunctionGroup("Dialog");
        setFunction("SendCardCommand");
    }

    @Override
    public XmlElement toElement() {
        XmlElement element = new XmlElement("talteza:Request");
        addField(element, "xmlns:talteza", "http://www.worldline.com/");
        if (functionGroup != null) {
            addField(element, "FunctionGroup", functionGroup);
        }
        if (function != null) {
            addField(element, "Function", function);
        }
        if (sequenceNumber != null) {
            addField(element, "SequenceNumber", sequenceNumber.toString());
        }
        if (language != null) {
            // Language is written with addTextField under the prefixed name talteza:Language,
            // unlike the plain FunctionGroup, Function and SequenceNumber fields written with
            // addField.
            addTextField(element, "talteza:Language", language);
        }
        // The command list is an EmptyElement nested as talteza:CommandRequestList; it is skipped
        // while null, which is the default.
        if (commandRequestList != null) {
            addElement(element, "talteza:CommandRequestList", commandRequestList);
        }
        return element;
    }

    @Override
    public String getKeyName() {
        return function;
    }

    @Override
    public String getKeyValue() {
        return functionGroup;
    }

    @Override
    public Long getLongValue() {
        return sequenceNumber;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setFunctionGroup(String functionGroup) {
        this.functionGroup = functionGroup;
    }

    public void setSequenceNumber(Long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }
}
