/*
 * Builds an outgoing request preset to the NonFinTransaction group and the ProvideVasResult
 * function, carrying any number of VasInformationList children. A caller sets the sequence number,
 * fills the list returned by getVasInformationList, then calls toElement. That method writes the
 * header attributes and then one child per list entry, in list order.
 */
package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.KeyedElementAdapter;
import xml.XmlElement;

public class NonFinTransactionRequest extends KeyedElementAdapter {
    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    /**
     * Final and empty at construction: with no entries the request has no VasInformationList
     * children, and a duplicate entry is written twice.
     */
    final private List<VasInformationList> vasInformationList = new ArrayList<>();
    public NonFinTransactionRequest() {
        setFunctionGroup("NonFinTransaction");
        setFunction("ProvideVasResult");
    }
    @Override
    public XmlElement toElement() {
        XmlElement result = new XmlElement("talteza:Request");
        // Declares the namespace on the root so the talteza: prefixes below resolve.
        setAttribute(result, "xmlns:talteza", "http://www.worldline.com/");
        if (functionGroup != null) {setAttribute(result, "FunctionGroup", functionGroup);}
        if (function != null) {setAttribute(result, "Function", function);}
        if (sequenceNumber != null) {setAttribute(result, "SequenceNumber", sequenceNumber.toString());}
        for (var i : vasInformationList) {
            addChild(result, "talteza:VasInformationList", i);
        }
        return result;
    }
    @Override
    public String getKeyName(){return function;}
    @Override
    public String getKeyValue(){return functionGroup;}
    /**
     * Returns the sequence number, or null when setSequenceNumber was never called, in which case
     * the SequenceNumber attribute is also absent.
     */
    @Override
    public Long getLongValue(){return sequenceNumber;}
    public void setFunction(String function) {
        this.function = function;
    }
    public void setFunctionGroup(String functionGroup) {
        this.functionGroup = functionGroup;
    }
    public void setSequenceNumber(Long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }
    /**
     * Live list; the VAS information added to it is written by toElement.
     */
    public List<VasInformationList> getVasInformationList() {
        return vasInformationList;
    }
}
