/*
 * Parses a transaction talteza:Response element into optional header attributes and a set of
 * optional nested parts, and can rebuild the element from them. The constructor checks each
 * attribute and child by name and leaves a field null when it is missing; toElement then writes
 * only the non-null fields, after a namespace declaration on the root. Nested parts are handed to
 * their own classes, each taking the matching child element, while the two disclaimers are kept as
 * plain text. getKeyName, getKeyValue and getLongValue expose the function, function group and
 * sequence number as the key.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * The only constructor takes an element and there are no setters, so every instance comes from
 * parsed XML and keeps what it read.
 */
public class ExtendedTransactionResponse extends KeyedElementAdapter {
	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;
	private Long resultCode = null;
	private DateTime timeStamp = null;
	private TransactionInformation transactionInformation = null;
	private Amount amount = null;
	private AmountDue amountDue = null;
	private AmountDcc amountDcc = null;
	private AmountSaldo amountSaldo = null;
	private String dccDisclaimer = null;
	private String disclaimer = null;
	private CardData cardData = null;
	private PrintData printData = null;
	private CustomerData customerData = null;
	private SurchargeAmount amountSurcharge = null;
	private Basket basket = null;
	private AdditionalInfoList additionalInfoList = null;
	private AmountTip amountTip = null;
	private LoyaltyCashbackAmount loyaltyCashbackAmount = null;

	/**
	 * Reads attributes first, then children. Because each field is tested separately, a missing
	 * part never fails the parse, while a malformed number does.
	 */
	public ExtendedTransactionResponse(XmlElement element) {
		if (hasAttribute(element, "FunctionGroup")) {
			this.functionGroup = getAttribute(element, "FunctionGroup");
		}
		if (hasAttribute(element, "Function")) {
			this.function = getAttribute(element, "Function");
		}
		if (hasAttribute(element, "SequenceNumber")) {
			// SequenceNumber and ResultCode turn an empty attribute into 0, and a non-numeric one
			// into a NumberFormatException from Long.parseLong. For example, ResultCode="" is kept
			// as 0 and written back as "0", not dropped.
			this.sequenceNumber = !getAttribute(element, "SequenceNumber").isEmpty() ? Long.parseLong(getAttribute(element, "SequenceNumber")) : 0;
		}
		if (hasAttribute(element, "ResultCode")) {
			this.resultCode = !getAttribute(element, "ResultCode").isEmpty() ? Long.parseLong(getAttribute(element, "ResultCode")) : 0;
		}
		if (hasAttribute(element, "TimeStamp")) {
			// This pattern string must match the one in toElement, or a parsed timestamp would be
			// written back in a different layout.
			this.timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getAttribute(element, "TimeStamp"));
		}
		// Each optional child is taken only when hasChild finds it, so a response without, say,
		// talteza:Basket leaves basket null and getBasket returns null.
		if (hasChild(element, "talteza:TransactionInformation")) {
			this.transactionInformation = new TransactionInformation(getChild(element, "talteza:TransactionInformation"));
		}
		if (hasChild(element, "talteza:Amount")) {
			this.amount = new Amount(getChild(element, "talteza:Amount"));
		}
		if (hasChild(element, "talteza:AmountDue")) {
			this.amountDue = new AmountDue(getChild(element, "talteza:AmountDue"));
		}
		if (hasChild(element, "talteza:AmountDcc")) {
			this.amountDcc = new AmountDcc(getChild(element, "talteza:AmountDcc"));
		}
		if (hasChild(element, "talteza:AmountSaldo")) {
			this.amountSaldo = new AmountSaldo(getChild(element, "talteza:AmountSaldo"));
		}
		if (hasChild(element, "talteza:DccDisclaimer")) {
			// The disclaimers keep only the child's text, not an object, and are written back with
			// addTextChild.
			this.dccDisclaimer = getChild(element, "talteza:DccDisclaimer").getText();
		}
		if (hasChild(element, "talteza:Disclaimer")) {
			this.disclaimer = getChild(element, "talteza:Disclaimer").getText();
		}
		if (hasChild(element, "talteza:CardData")) {
			this.cardData = new CardData(getChild(element, "talteza:CardData"));
		}
		if (hasChild(element, "talteza:PrintData")) {
			this.printData = new PrintData(getChild(element, "talteza:PrintData"));
		}
		if (hasChild(element, "talteza:CustomerData")) {
			this.customerData = new CustomerData(getChild(element, "talteza:CustomerData"));
		}
		if (hasChild(element, "talteza:AmountSurcharge")) {
			this.amountSurcharge = new SurchargeAmount(getChild(element, "talteza:AmountSurcharge"));
		}
		if (hasChild(element, "talteza:Basket")) {
			this.basket = new Basket(getChild(element, "talteza:Basket"));
		}
		if (hasChild(element, "talteza:AdditionalInfoList")) {
			this.additionalInfoList = new AdditionalInfoList(getChild(element, "talteza:AdditionalInfoList"));
		}
		if (hasChild(element, "talteza:AmountTip")) {
			this.amountTip = new AmountTip(getChild(element, "talteza:AmountTip"));
		}
		if (hasChild(element, "talteza:LoyaltyCashbackAmount")) {
			this.loyaltyCashbackAmount = new LoyaltyCashbackAmount(getChild(element, "talteza:LoyaltyCashbackAmount"));
		}
	}
	
	@Override
	public XmlElement toElement() {
		XmlElement element = new XmlElement("talteza:Response");
		// Declares the talteza prefix on the root so the prefixed child names resolve.
		this.setAttribute(element, "xmlns:talteza", "http://www.worldline.com/");
		// Null fields are skipped, so an attribute absent on input stays absent on output, while
		// an empty numeric one comes back as 0.
		if (this.functionGroup != null) {
			this.setAttribute(element, "FunctionGroup", this.functionGroup);
		}
		if (this.function != null) {
			this.setAttribute(element, "Function", this.function);
		}
		if (this.sequenceNumber != null) {
			this.setAttribute(element, "SequenceNumber", this.sequenceNumber.toString());
		}
		if (this.resultCode != null) {
			this.setAttribute(element, "ResultCode", this.resultCode.toString());
		}
		if (this.timeStamp != null) {
			this.setAttribute(element, "TimeStamp", this.timeStamp.format("yyyyMMdd'T'HHmmssZ"));
		}
		// Children are emitted in the fixed order of these checks, not in the order they had in
		// the parsed element.
		if (this.transactionInformation != null) {
			this.addChild(element, "talteza:TransactionInformation", this.transactionInformation);
		}
		if (this.amount != null) {
			this.addChild(element, "talteza:Amount", this.amount);
		}
		if (this.amountDue != null) {
			this.addChild(element, "talteza:AmountDue", this.amountDue);
		}
		if (this.amountDcc != null) {
			this.addChild(element, "talteza:AmountDcc", this.amountDcc);
		}
		if (this.amountSaldo != null) {
			this.addChild(element, "talteza:AmountSaldo", this.amountSaldo);
		}
		if (this.dccDisclaimer != null) {
			this.addTextChild(element, "talteza:DccDisclaimer", this.dccDisclaimer);
		}
		if (this.disclaimer != null) {
			this.addTextChild(element, "talteza:Disclaimer", this.disclaimer);
		}
		if (this.cardData != null) {
			this.addChild(element, "talteza:CardData", this.cardData);
		}
		if (this.printData != null) {
			this.addChild(element, "talteza:PrintData", this.printData);
		}
		if (this.customerData != null) {
			this.addChild(element, "talteza:CustomerData", this.customerData);
		}
		if (this.amountSurcharge != null) {
			this.addChild(element, "talteza:AmountSurcharge", this.amountSurcharge);
		}
		if (this.basket != null) {
			this.addChild(element, "talteza:Basket", this.basket);
		}
		if (this.additionalInfoList != null) {
			this.addChild(element, "talteza:AdditionalInfoList", this.additionalInfoList);
		}
		if (this.amountTip != null) {
			this.addChild(element, "talteza:AmountTip", this.amountTip);
		}
		if (this.loyaltyCashbackAmount != null) {
			this.addChild(element, "talteza:LoyaltyCashbackAmount", this.loyaltyCashbackAmount);
		}
		return element;
	}

	/**
	 * The key pair is the function (name) and the function group (value); getLongValue supplies
	 * the sequence number, which is null when the attribute was missing.
	 */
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

	/**
	 * Getters return null for any part the parsed element did not contain.
	 */
	public AdditionalInfoList getAdditionalInfoList() {
		return additionalInfoList;
	}

	public Amount getAmount() {
		return amount;
	}

	public AmountDcc getAmountDcc() {
		return amountDcc;
	}

	public AmountDue getAmountDue() {
		return amountDue;
	}

	public AmountSaldo getAmountSaldo() {
		return amountSaldo;
	}

	public SurchargeAmount getAmountSurcharge() {
		return amountSurcharge;
	}

	public AmountTip getAmountTip() {
		return amountTip;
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

	public LoyaltyCashbackAmount getLoyaltyCashbackAmount() {
		return loyaltyCashbackAmount;
	}

	public PrintData getPrintData() {
		return printData;
	}

	public TransactionInformation getTransactionInformation() {
		return transactionInformation;
	}
}
