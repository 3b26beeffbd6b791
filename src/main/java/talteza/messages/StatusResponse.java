/*
 * Maps a talteza:Response status reply to an object and back. The constructor reads the
 * FunctionGroup, Function, SequenceNumber, ResultCode and TimeStamp attributes, plus optional
 * OriginalTransactionResponse and LastStatusReceipt children, each parsed by its own adapter
 * class. toElement writes every non-null field back under a root that declares the talteza
 * namespace. The key accessors return the function, function group and sequence number.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

public class StatusResponse extends KeyedElementAdapter {

    public StatusResponse(XmlElement el) {
        super();
        if (hasAttribute(el,"FunctionGroup")) {
            functionGroup = getAttribute(el,"FunctionGroup");
        }
        if (hasAttribute(el,"Function")) {
            function = getAttribute(el,"Function");
        }
        if (hasAttribute(el,"SequenceNumber")) {
            // An empty attribute maps to 0 instead of null, so "" and "0" read the same. Anything
            // that is not a decimal long makes Long.parseLong throw NumberFormatException.
            sequenceNumber = getAttribute(el,"SequenceNumber").isEmpty() ? 0 : Long.parseLong(
                    getAttribute(el,"SequenceNumber"));
        }
        if (hasAttribute(el,"ResultCode")) {
            resultCode = getAttribute(el,"ResultCode").isEmpty() ? 0 : Long.parseLong(getAttribute(el,"ResultCode"));
        }
        if (hasAttribute(el,"TimeStamp")) {
            // toElement passes this same pattern to format, so the TimeStamp is written back in
            // the format it was read.
            timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getAttribute(el,"TimeStamp"));
        }
        if (hasChild(el, "talteza:OriginalTransactionResponse")) {
            // Missing children leave these fields null, and their getters then return null.
            this.originalTransactionResponse = new OriginalTransactionResponse(getChild(el, "talteza:OriginalTransactionResponse"));
        }
        if (hasChild(el, "talteza:LastStatusReceipt")) {
            this.lastStatusReceipt = new LastStatusReceipt(getChild(el, "talteza:LastStatusReceipt"));
        }
    }

    @Override
    public XmlElement toElement() {
        XmlElement res = new XmlElement("talteza:Response");
        setAttribute(res, "xmlns:talteza", "http://www.worldline.com/");
        if (functionGroup != null) {
            setAttribute(res, "FunctionGroup", functionGroup);
        }
        if (function != null) {
            setAttribute(res, "Function", function);
        }
        if (sequenceNumber != null) {
            setAttribute(res, "SequenceNumber", sequenceNumber.toString());
        }
        if (resultCode != null) {
            setAttribute(res, "ResultCode", resultCode.toString());
        }
        if (timeStamp != null) {
            setAttribute(res, "TimeStamp", timeStamp.format("yyyyMMdd'T'HHmmssZ"));
        }
        // The original transaction response is written before the last status receipt, matching
        // the order in which they are read.
        if (originalTransactionResponse != null) {
            addChild(res, "talteza:OriginalTransactionResponse", originalTransactionResponse);
        }
        if (lastStatusReceipt != null) {
            addChild(res, "talteza:LastStatusReceipt", lastStatusReceipt);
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

    /**
     * Returns null when the input had no SequenceNumber attribute, and 0 when the attribute was
     * present but empty.
     */
    @Override
    public Long getLongValue() {
        return this.sequenceNumber;
    }

    public LastStatusReceipt getLastStatusReceipt() {
        return lastStatusReceipt;
    }

    public OriginalTransactionResponse getOriginalTransactionResponse() {
        return originalTransactionResponse;
    }

    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    private Long resultCode = null;
    private DateTime timeStamp = null;
    private OriginalTransactionResponse originalTransactionResponse = null;
    private LastStatusReceipt lastStatusReceipt = null;
}
