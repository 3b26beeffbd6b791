/*
 * Builds an outgoing talteza:Request element for the FinTransaction/AuthorizeCredit function. The
 * constructor presets group and function; callers attach an amount, transaction data, merchant
 * options, language and a sequence number through setters before calling toElement. Each nested
 * object is written by addChild under its talteza: name, and every field left null is omitted from
 * the output.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class AuthorizeCreditRequest extends KeyedElementAdapter
{
    // Fields
    private String functionGroup = null;

    private String function = null;

    private Long sequenceNumber = null;

    private Amount amount = null;

    private TransactionData transactionData = null;

    private MerchantOptionList merchantOptionList = null;

    private String language = null;


    //
    // Constructor(s)
    //
    public AuthorizeCreditRequest ()
    {
        // Presets the group and function so a freshly built request already carries both
        // attributes; the setters may still overwrite them, and setting either to null drops that
        // attribute.
        setFunctionGroup ("FinTransaction");
        setFunction ("AuthorizeCredit");
    }

    // Setters
    public void setAmount (Amount amountIn)
    {
        amount = amountIn;
    }
    public void setFunction (String fnIn)
    {
        function = fnIn;
    }

    public void setFunctionGroup (String fnIn)
    {
        functionGroup = fnIn;
    }
    public void setLanguage (String langIn)
    {
        language = langIn;
    }

    public void setMerchantOptionList (MerchantOptionList optionListIn)
    {
        merchantOptionList = optionListIn;
    }

    public void setSequenceNumber (Long snIn)
    {
        sequenceNumber = snIn;
    }

    public void setTransactionData (TransactionData txIn)
    {
        transactionData = txIn;
    }

    //
    // Conversions
    //
    @Override
    public XmlElement toElement ()
    {
        XmlElement elemOut = new XmlElement ("talteza:Request");

        setAttribute (elemOut, "xmlns:talteza", "http://www.worldline.com/");

        if (functionGroup != null) setAttribute (elemOut, "FunctionGroup", functionGroup);

        if (function != null) setAttribute (elemOut, "Function", function);

        if (sequenceNumber != null) setAttribute (elemOut, "SequenceNumber", sequenceNumber.toString());

        // Children are emitted in statement order: Amount, TransactionData, MerchantOptionList,
        // then Language; the deposit request writes Language second, so keep each order as it
        // stands when editing.
        if (amount != null) addChild (elemOut, "talteza:Amount", amount);

        if (transactionData != null) addChild (elemOut, "talteza:TransactionData", transactionData);

        if (merchantOptionList != null) addChild (elemOut, "talteza:MerchantOptionList", merchantOptionList);

        if (language != null) addTextChild (elemOut, "talteza:Language", language);

        return elemOut;
    }

    //
    // Getters
    //
    // KeyedElement
    @Override
    public String getKeyName()
    {
        return function;
    }

    @Override
    public String getKeyValue()
    {
        return functionGroup;
    }

    @Override
    public Long getLongValue()
    {
        return sequenceNumber;
    }

}
