/*
 * Builds the talteza:Request for the FinTransaction/Load function. The constructor fixes the
 * function group and function. Setters then fill in an optional sequence number, Amount,
 * TransactionData, merchant options, CustomerData and Language. toElement writes the values that
 * are set as attributes and children under one root that declares the talteza namespace. Nothing
 * is validated, so a request with no Amount is still produced.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class LoadTransactionRequest extends KeyedElementAdapter {

    public LoadTransactionRequest() {
        setFunctionGroup("FinTransaction");
        setFunction("Load");
    }

    @Override
    public XmlElement toElement() {
        XmlElement res = new XmlElement("talteza:Request");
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
        // Child elements are appended in the order Amount, TransactionData, MerchantOptionList,
        // CustomerData, Language, and each is skipped while its field is null.
        if (amount != null) {
            addChild(res, "talteza:Amount", amount);
        }
        if (transactionData != null) {
            addChild(res, "talteza:TransactionData", transactionData);
        }
        // The element name is talteza:MerchantOptionList even though the field and setter say
        // merchantOptions.
        if (merchantOptions != null) {
            addChild(res, "talteza:MerchantOptionList", merchantOptions);
        }
        if (customerData != null) {
            addChild(res, "talteza:CustomerData", customerData);
        }
        if (language != null) {
            // Language is a plain string, so it becomes a text-only child.
            addTextChild(res, "talteza:Language", language);
        }
        return res;
    }

    @Override
    public String getKeyName() {
        // The key name is the function and the key value is the function group, which for a
        // default instance gives "Load" and "FinTransaction".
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

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    public void setCustomerData(CustomerData customerData) {
        this.customerData = customerData;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setFunctionGroup(String functionGroup) {
        this.functionGroup = functionGroup;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Replaces any earlier list, and passing null removes the MerchantOptionList child from the
     * output.
     */
    public void setMerchantOptions(MerchantOptionList merchantOptions) {
        this.merchantOptions = merchantOptions;
    }

    public void setSequenceNumber(Long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public void setTransactionData(TransactionData transactionData) {
        this.transactionData = transactionData;
    }

    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    private Amount amount = null;
    private TransactionData transactionData =  null;
    private MerchantOptionList merchantOptions = null;
    private CustomerData customerData = null;
    private String language = null;

    /**
     * A second setter whose name matches the element name; it delegates so both paths set the same
     * field.
     */
    public void setMerchantOptionList(MerchantOptionList merchantOptionList) {
        setMerchantOptions(merchantOptionList);
    }
}
