/*
 * Turns a talteza:Response element that carries a payment result into an object and back. The
 * constructor reads five attributes (function group, function, sequence number, result code and
 * time stamp) and up to eleven optional children. Structured children are built as nested adapter
 * objects, while the two disclaimers keep only their text. toElement writes the non-null fields
 * back in a fixed order under a root that declares the talteza namespace. Key accessors expose the
 * function, function group and sequence number, and getters expose most of the parsed children.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Represents the payment response.
 */
public class PaymentResponse extends KeyedElementAdapter {

    public PaymentResponse(XmlElement el) {
        super();

        if (hasAttribute(el,"FunctionGroup")) functionGroup = getAttribute(el,"FunctionGroup");
        if (hasAttribute(el,"Function")) function = getAttribute(el,"Function");
        // An empty SequenceNumber yields 0, not null. A non-numeric value makes Long.parseLong
        // throw NumberFormatException, and construction is abandoned.
        if (hasAttribute(el,"SequenceNumber")) sequenceNumber = getAttribute(el,"SequenceNumber").isEmpty() ? 0 : Long.parseLong(getAttribute(el,"SequenceNumber"));
        // ResultCode follows the same rule, so "" gives 0 and "5" gives 5. A response with no
        // ResultCode attribute keeps null and is written back without one.
        if (hasAttribute(el,"ResultCode")) resultCode = getAttribute(el,"ResultCode").isEmpty() ? 0 : Long.parseLong(getAttribute(el,"ResultCode"));
        // toElement formats the value with this same pattern string, so the TimeStamp is parsed
        // and written in a single format.
        if (hasAttribute(el,"TimeStamp")) timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getAttribute(el,"TimeStamp"));

        // Each child is looked up by its prefixed name and, when present, handed to the matching
        // adapter's parsing constructor. A missing child leaves its field null.
        if (hasChild(el, "talteza:Amount")) {
            this.amount = new Amount(getChild(el, "talteza:Amount"));
        }

        if (hasChild(el, "talteza:AmountDcc")) {
            this.amountDcc = new AmountDcc(getChild(el, "talteza:AmountDcc"));
        }

        if (hasChild(el, "talteza:Basket")) {
            this.basket = new Basket(getChild(el, "talteza:Basket"));
        }

        if (hasChild(el, "talteza:AdditionalInfoList")) {
            this.additionalInfoList = new AdditionalInfoList(getChild(el, "talteza:AdditionalInfoList"));
        }

        if (hasChild(el, "talteza:PrintData")) {
            this.printData = new PrintData(getChild(el, "talteza:PrintData"));
        }

        // Both disclaimers are kept as their text only.
        if (hasChild(el, "talteza:DccDisclaimer")) {
            this.dccDisclaimer = getChild(el, "talteza:DccDisclaimer").getText();
        }

        if (hasChild(el, "talteza:Disclaimer")) {
            this.disclaimer = getChild(el, "talteza:Disclaimer").getText();
        }

        if (hasChild(el, "talteza:AmountSaldo")) {
            this.amountSaldo = new AmountSaldo(getChild(el, "talteza:AmountSaldo"));
        }

        if (hasChild(el, "talteza:CardData")) {
            this.cardData = new CardData(getChild(el, "talteza:CardData"));
        }

        if (hasChild(el, "talteza:TransactionInformation")) {
            this.transactionInformation = new TransactionInformation(getChild(el, "talteza:TransactionInformation"));
        }

        if (hasChild(el, "talteza:CustomerData")) {
            this.customerData = new CustomerData(getChild(el, "talteza:CustomerData"));
        }
    }

    @Override
    public XmlElement toElement() {
        XmlElement res = new XmlElement("talteza:Response");
        // The root declares the talteza prefix, which every child name below uses.
        setAttribute(res, "xmlns:talteza", "http://www.worldline.com/");

        if (functionGroup != null) setAttribute(res, "FunctionGroup", functionGroup);
        if (function != null) setAttribute(res, "Function", function);
        // Numbers are written in decimal, so a SequenceNumber that was read as empty comes back
        // out as "0".
        if (sequenceNumber != null) setAttribute(res, "SequenceNumber", sequenceNumber.toString());
        if (resultCode != null) setAttribute(res, "ResultCode", resultCode.toString());
        if (timeStamp != null) setAttribute(res, "TimeStamp", timeStamp.format("yyyyMMdd'T'HHmmssZ"));
        // Children are written in the same order the constructor reads them, and each is skipped
        // while null. The output order is therefore fixed, whatever order the children had in the
        // input.
        if (amount != null) addChild(res, "talteza:Amount", amount);
        if (amountDcc != null) addChild(res, "talteza:AmountDcc", amountDcc);
        if (basket != null) addChild(res, "talteza:Basket", basket);
        if (additionalInfoList != null) addChild(res, "talteza:AdditionalInfoList", additionalInfoList);
        if (printData != null) addChild(res, "talteza:PrintData", printData);
        if (dccDisclaimer != null) addTextChild(res, "talteza:DccDisclaimer", dccDisclaimer);
        if (disclaimer != null) addTextChild(res, "talteza:Disclaimer", disclaimer);
        if (amountSaldo != null) addChild(res, "talteza:AmountSaldo", amountSaldo);
        if (cardData != null) addChild(res, "talteza:CardData", cardData);
        if (transactionInformation != null) addChild(res, "talteza:TransactionInformation", transactionInformation);
        if (customerData != null) addChild(res, "talteza:CustomerData", customerData);

        return res;
    }

    @Override
    public String getKeyName() {
        // The key name is the function and the key value, below, is the function group.
        // getLongValue supplies the sequence number, which is null when the attribute was absent.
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

    public AdditionalInfoList getAdditionalInfoList() {
        return additionalInfoList;
    }

    public Amount getAmount() {
        return amount;
    }

    public AmountDcc getAmountDcc() {
        return amountDcc;
    }

    public AmountSaldo getAmountSaldo() {
        return amountSaldo;
    }

    public Basket getBasket() {
        return basket;
    }

    public CardData getCardData() {
        return cardData;
    }

    public String getDccDisclaimer() {
        return dccDisclaimer;
    }

    public PrintData getPrintData() {
        return printData;
    }

    public TransactionInformation getTransactionInformation() {
        return transactionInformation;
    }

    private String functionGroup = null;
    private String function = null;
    private Long sequenceNumber = null;
    private Long resultCode = null;
    private DateTime timeStamp = null;
    private Amount amount = null;
    private AmountDcc amountDcc = null;
    private Basket basket = null;
    private AdditionalInfoList additionalInfoList = null;
    private PrintData printData = null;
    private String dccDisclaimer = null;
    private String disclaimer = null;
    private AmountSaldo amountSaldo = null;
    private CardData cardData = null;
    private TransactionInformation transactionInformation = null;
    private CustomerData customerData = null;
}
