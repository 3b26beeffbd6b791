/*
 * Reads a card-data response from a parsed element and can write the same fields back out. The
 * constructor checks each child in turn: it keeps header texts as strings, converts numeric texts
 * to Long and parses the timestamp with a fixed pattern. toElement emits the fields in the same
 * order. The function and function group serve as the adapter keys, and the sequence number as the
 * long value.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Response carrying card data, parsed from and written back to a talteza:Response element. Absent
 * elements leave their fields null, and null fields are skipped on output.
 */
public class CardDataResponse extends KeyedElementAdapter {
	
	// ========================================================================
	// Instance variables
	// ========================================================================
	
	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;
	private Long resultCode = null;
	private DateTime timeStamp = null;
	private CardData cardData = null;
	private String reason = null;

	// ========================================================================
	// Constructors
	// ========================================================================
	
	// parse
	public CardDataResponse(XmlElement parent)
	{
		if (hasChild(parent, "FunctionGroup")) {
			functionGroup = getChildText(parent, "FunctionGroup");	
		}
		
		if (hasChild(parent, "Function")) {
			function = getChildText(parent, "Function");	
		}
		
		if (hasChild(parent, "SequenceNumber")) {
			// An empty SequenceNumber reads as 0, so 0 may come from an empty child or a literal
			// zero. Text such as "12" gives 12, and non-numeric text makes Long.parseLong throw
			// NumberFormatException.
			sequenceNumber = (getChildText(parent, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(getChildText(parent, "SequenceNumber")));
		}
		
		if (hasChild(parent, "ResultCode")) {
			// ResultCode follows the same empty-to-zero rule as the sequence number.
			resultCode = (getChildText(parent, "ResultCode").isEmpty() ? 0 : Long.parseLong(getChildText(parent, "ResultCode")));
		}
		
		if (hasChild(parent, "TimeStamp")) {
			// The pattern matches the one toElement formats with, so the timestamp layout survives
			// a round trip.
			timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getChildText(parent, "TimeStamp"));
		}
		
		if (hasElement(parent, "talteza:CardData")) {
			cardData= new CardData(getChild(parent, "talteza:CardData"));
		}
		
		if (hasElement(parent, "talteza:Reason")) {
			// Reason is read through getChild and the child's own getText rather than
			// getChildText, matching the prefixed name it is written back under with
			// addTextElement.
			reason = getChild(parent, "talteza:Reason").getText();
		}
		
	}
	
	// ========================================================================
	// Methods
	// ========================================================================
	
	// create an XML element
	@Override
	public XmlElement toElement()
	{
		// The namespace entry below is added before any child, so it precedes the prefixed
		// CardData and Reason children.
		XmlElement element = new XmlElement("talteza:Response");
		// Binds the talteza prefix that the prefixed children below rely on.
		addText(element, "xmlns:talteza", "http://www.worldline.com/");
		
		if (functionGroup != null) {
			addText(element, "FunctionGroup", functionGroup);
		}
		
		if (function != null) {
			addText(element, "Function", function);
		}
		
		if (sequenceNumber != null) {
			addText(element, "SequenceNumber", sequenceNumber.toString());
		}
		
		if (resultCode != null) {
			addText(element, "ResultCode", resultCode.toString());
		}
		
		if (timeStamp != null) {
			addText(element, "TimeStamp", timeStamp.format("yyyyMMdd'T'HHmmssZ"));
		}
		
		if (cardData != null) {
			addElement(element, "talteza:CardData", cardData);
		}
		
		if (reason != null) {
			addTextElement(element, "talteza:Reason", reason);
		}
		
		return element;
	}
	
	// get Keyed Element Adapter Function
	@Override
	public String getKeyName()
	{
		return function;
	}
	
	// get Keyed Element Adapter Function Group
	@Override
	public String getKeyValue()
	{
		return functionGroup;
	}
	
	// get Sequence Number
	@Override
	public Long getLongValue()
	{
		return sequenceNumber;
	}
	
	public CardData getCardData() {
		// Null when the input had no talteza:CardData child.
		return cardData;
	}
	
	public String getReason() {
		return reason;
	}
}
