/*
 * Parses an original-transaction result element into typed fields. The constructor looks up each
 * known child by name, so the input order does not matter, and hands each structured child to its
 * own parsed class. toElement then walks the fields in one fixed order. Plain header values,
 * prefixed text-only children and prefixed structured children each use a different pair of helper
 * calls. Getters return the parsed values, with null meaning that the child was absent.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Parsed form of an OriginalTransactionResponse element. Every field is optional. An absent child
 * leaves its field null, and toElement writes back only the non-null fields, so a parse and
 * re-serialise keeps the same set of known children. Unlike the Request and Response classes, no
 * xmlns:talteza entry is written here.
 */
public class OriginalTransactionResponse
    extends ElementAdapter
{
    private String outcome = null;
    /**
     * This is null when ResultCode is absent and 0 when it is present with empty text, so a caller
     * that must tell the two apart has to test for null first.
     */
    private Long resultCode = null;
    private String function = null;
    /**
     * From here on, structured children hold their own parsed objects, each built from the
     * matching child element.
     */
    private TransactionInformation transactionInformation = null;
    private LastStatusReceipt lastStatusReceipt = null;
    private Amount amount = null;
    private AmountDcc amountDcc = null;
    private AmountSaldo amountSaldo = null;
    private AmountDue amountDue = null;
    private AmountTip amountTip = null;
    private AmountOther amountOther = null;
    /**
     * This field is typed SurchargeAmount, but it is read from and written to the
     * talteza:AmountSurcharge element.
     */
    private SurchargeAmount amountSurcharge = null;
    /**
     * dccDisclaimer, disclaimer, language and errorMessage keep only the text of their prefixed
     * child, with no parsed object.
     */
    private String dccDisclaimer = null;
    private String disclaimer = null;
    private CardData cardData = null;
    private PrintData printData = null;
    private CustomerData customerData = null;
    private String language = null;
    private Basket basket = null;
    private AdditionalInfoList additionalInfoList = null;
    private LoyaltyCashbackAmount loyaltyCashbackAmount = null;
    private String errorMessage = null;
    private NativeError nativeError = null;
    private PpInfo ppInfo = null;
    private ErrorInfoList additionalErrorInfoList = null;

    public OriginalTransactionResponse(XmlElement element)
    {
        // Outcome, ResultCode and Function are looked up through hasChild without the talteza:
        // prefix. Nested blocks are looked up through hasElement with the prefix. toElement writes
        // each under the same name it was read by, so both sides must change together.
        if (hasChild(element, "Outcome"))
        {
            outcome = getChildText(element, "Outcome");
        }
        if (hasChild(element, "ResultCode"))
        {
            // Empty text maps to 0 instead of null: <ResultCode/> gives 0 and "17" gives 17. Text
            // that Long.parseLong rejects, such as "1A", throws NumberFormatException out of the
            // constructor. The text is fetched twice, once for the empty test and once to parse
            // it.
            resultCode = (!getChildText(element, "ResultCode").isEmpty() ? Long.parseLong(getChildText(element, "ResultCode")) : 0L);
        }
        if (hasChild(element, "Function"))
        {
            function = getChildText(element, "Function");
        }
        if (hasElement(element, "talteza:TransactionInformation"))
        {
            // Each nested class receives the child element and parses its own subtree, and any
            // exception it throws propagates out of this constructor.
            transactionInformation = new TransactionInformation(getChildElement(element, "talteza:TransactionInformation"));
        }
        if (hasElement(element, "talteza:LastStatusReceipt"))
        {
            lastStatusReceipt = new LastStatusReceipt(getChildElement(element, "talteza:LastStatusReceipt"));
        }
        if (hasElement(element, "talteza:Amount"))
        {
            amount = new Amount(getChildElement(element, "talteza:Amount"));
        }
        if (hasElement(element, "talteza:AmountDcc"))
        {
            amountDcc = new AmountDcc(getChildElement(element, "talteza:AmountDcc"));
        }
        if (hasElement(element, "talteza:AmountSaldo"))
        {
            amountSaldo = new AmountSaldo(getChildElement(element, "talteza:AmountSaldo"));
        }
        if (hasElement(element, "talteza:AmountDue"))
        {
            amountDue = new AmountDue(getChildElement(element, "talteza:AmountDue"));
        }
        if (hasElement(element, "talteza:AmountTip"))
        {
            amountTip = new AmountTip(getChildElement(element, "talteza:AmountTip"));
        }
        if (hasElement(element, "talteza:AmountOther"))
        {
            amountOther = new AmountOther(getChildElement(element, "talteza:AmountOther"));
        }
        if (hasElement(element, "talteza:AmountSurcharge"))
        {
            amountSurcharge = new SurchargeAmount(getChildElement(element, "talteza:AmountSurcharge"));
        }
        if (hasElement(element, "talteza:DccDisclaimer"))
        {
            // Text-only children use the prefixed element lookup but keep only getText, which
            // pairs with addTextElement in toElement.
            dccDisclaimer = getChildElement(element, "talteza:DccDisclaimer").getText();
        }
        if (hasElement(element, "talteza:Disclaimer"))
        {
            disclaimer = getChildElement(element, "talteza:Disclaimer").getText();
        }
        if (hasElement(element, "talteza:CardData"))
        {
            cardData = new CardData(getChildElement(element, "talteza:CardData"));
        }
        if (hasElement(element, "talteza:PrintData"))
        {
            printData = new PrintData(getChildElement(element, "talteza:PrintData"));
        }
        if (hasElement(element, "talteza:CustomerData"))
        {
            customerData = new CustomerData(getChildElement(element, "talteza:CustomerData"));
        }
        if (hasElement(element, "talteza:Language"))
        {
            language = getChildElement(element, "talteza:Language").getText();
        }
        if (hasElement(element, "talteza:Basket"))
        {
            basket = new Basket(getChildElement(element, "talteza:Basket"));
        }
        if (hasElement(element, "talteza:AdditionalInfoList"))
        {
            additionalInfoList = new AdditionalInfoList(getChildElement(element, "talteza:AdditionalInfoList"));
        }
        if (hasElement(element, "talteza:LoyaltyCashbackAmount"))
        {
            loyaltyCashbackAmount = new LoyaltyCashbackAmount(getChildElement(element, "talteza:LoyaltyCashbackAmount"));
        }
        if (hasElement(element, "talteza:ErrorMessage"))
        {
            errorMessage = getChildElement(element, "talteza:ErrorMessage").getText();
        }
        if (hasElement(element, "talteza:NativeError"))
        {
            nativeError = new NativeError(getChildElement(element, "talteza:NativeError"));
        }
        if (hasElement(element, "talteza:PpInfo"))
        {
            ppInfo = new PpInfo(getChildElement(element, "talteza:PpInfo"));
        }
        if (hasElement(element, "talteza:AdditionalErrorInfoList"))
        {
            // The element name AdditionalErrorInfoList maps to the ErrorInfoList type, and
            // toElement writes it back under the same element name.
            additionalErrorInfoList = new ErrorInfoList(getChildElement(element, "talteza:AdditionalErrorInfoList"));
        }

    }

    /**
     * Getters return the stored field as is. No setter exists and the fields are private, so the
     * fields change only in the constructor.
     */
    public PpInfo getPpInfo()
    {
        return ppInfo;
    }

    public PrintData getPrintData()
    {
        return printData;
    }

    /**
     * This returns a boxed Long, and unboxing it directly throws NullPointerException when
     * ResultCode was absent.
     */
    public Long getResultCode()
    {
        return resultCode;
    }

    public TransactionInformation getTransactionInformation()
    {
        return transactionInformation;
    }

    @Override
    public XmlElement toElement()
    {
        // Children are appended in this fixed sequence whatever order the parsed input had, so a
        // round trip can reorder elements.
        XmlElement element = new XmlElement("talteza:OriginalTransactionResponse");

        if (outcome != null)
        {
            addText(element, "Outcome", outcome);
        }
        if (resultCode != null)
        {
            // A ResultCode read from empty text comes back as "0", so in that case the output
            // differs from the input.
            addText(element, "ResultCode", resultCode.toString());
        }
        if (function != null)
        {
            addText(element, "Function", function);
        }
        if (transactionInformation != null)
        {
            addElement(element, "talteza:TransactionInformation", transactionInformation);
        }
        if (lastStatusReceipt != null)
        {
            addElement(element, "talteza:LastStatusReceipt", lastStatusReceipt);
        }
        if (amount != null)
        {
            addElement(element, "talteza:Amount", amount);
        }
        if (amountDcc != null)
        {
            addElement(element, "talteza:AmountDcc", amountDcc);
        }
        if (amountSaldo != null)
        {
            addElement(element, "talteza:AmountSaldo", amountSaldo);
        }
        if (amountDue != null)
        {
            addElement(element, "talteza:AmountDue", amountDue);
        }
        if (amountTip != null)
        {
            addElement(element, "talteza:AmountTip", amountTip);
        }
        if (amountOther != null)
        {
            addElement(element, "talteza:AmountOther", amountOther);
        }
        if (amountSurcharge != null)
        {
            addElement(element, "talteza:AmountSurcharge", amountSurcharge);
        }
        // The text-only fields go through addTextElement, while the structured fields go through
        // addElement and serialise themselves.
        if (dccDisclaimer != null)
        {
            addTextElement(element, "talteza:DccDisclaimer", dccDisclaimer);
        }
        if (disclaimer != null)
        {
            addTextElement(element, "talteza:Disclaimer", disclaimer);
        }
        if (cardData != null)
        {
            addElement(element, "talteza:CardData", cardData);
        }
        if (printData != null)
        {
            addElement(element, "talteza:PrintData", printData);
        }
        if (customerData != null)
        {
            addElement(element, "talteza:CustomerData", customerData);
        }
        if (language != null)
        {
            addTextElement(element, "talteza:Language", language);
        }
        if (basket != null)
        {
            addElement(element, "talteza:Basket", basket);
        }
        if (additionalInfoList != null)
        {
            addElement(element, "talteza:AdditionalInfoList", additionalInfoList);
        }
        if (loyaltyCashbackAmount != null)
        {
            addElement(element, "talteza:LoyaltyCashbackAmount", loyaltyCashbackAmount);
        }
        if (errorMessage != null)
        {
            addTextElement(element, "talteza:ErrorMessage", errorMessage);
        }
        if (nativeError != null)
        {
            addElement(element, "talteza:NativeError", nativeError);
        }
        if (ppInfo != null)
        {
            addElement(element, "talteza:PpInfo", ppInfo);
        }
        if (additionalErrorInfoList != null)
        {
            addElement(element, "talteza:AdditionalErrorInfoList", additionalErrorInfoList);
        }

        return element;
    }

    public ErrorInfoList getAdditionalErrorInfoList()
    {
        return additionalErrorInfoList;
    }

    public AdditionalInfoList getAdditionalInfoList()
    {
        return additionalInfoList;
    }

    public Amount getAmount()
    {
        return amount;
    }

    public AmountDcc getAmountDcc()
    {
        return amountDcc;
    }

    public AmountDue getAmountDue()
    {
        return amountDue;
    }

    public AmountOther getAmountOther()
    {
        return amountOther;
    }

    public AmountSaldo getAmountSaldo()
    {
        return amountSaldo;
    }

    public SurchargeAmount getAmountSurcharge()
    {
        return amountSurcharge;
    }

    public AmountTip getAmountTip()
    {
        return amountTip;
    }

    public Basket getBasket()
    {
        return basket;
    }

    public CardData getCardData()
    {
        return cardData;
    }

    public String getDccDisclaimer()
    {
        return dccDisclaimer;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public String getFunction()
    {
        return function;
    }

    public LoyaltyCashbackAmount getLoyaltyCashbackAmount()
    {
        return loyaltyCashbackAmount;
    }

    public NativeError getNativeError()
    {
        return nativeError;
    }

    /**
     * Outcome is kept as raw text, with no check against a fixed set of values.
     */
    public String getOutcome()
    {
        return outcome;
    }
}
