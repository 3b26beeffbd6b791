/*
 * Builds the talteza:Request for the NonFinTransaction/BalanceInquiry function. The constructor
 * fixes the function group and function, and setters can replace them or add a sequence number.
 * toElement turns the object into attributes, followed by optional TransactionData, CustomerData
 * and Language children, each written only when non-null.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class BalanceInquiryRequest extends KeyedElementAdapter {

    public BalanceInquiryRequest() {
        setFunctionGroup("NonFinTransaction");
        setFunction("BalanceInquiry");
    }

    @Override
    public XmlElement toElement() {
        XmlElement res = new XmlElement("talteza:Request");
        // The namespace declaration goes on the root because every child element name uses the
        // talteza prefix.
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
        // Children are appended in a fixed order (TransactionData, CustomerData, then Language),
        // and that is the order they appear in the output.
        if (transactionData != null) {
            addChild(res, "talteza:TransactionData", transactionData);
        }
        if (customerData != null) {
            addChild(res, "talteza:CustomerData", customerData);
        }
        if (language != null) {
            // Language is written as a text-only child rather than through a nested element
            // adapter.
            addTextChild(res, "talteza:Language", language);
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

    @Override
    public Long getLongValue() {
        return this.sequenceNumber;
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

    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    private TransactionData transactionData =  null;
    private CustomerData customerData = null;
    private String language = null;
}
