package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Response to a print function, read from a parsed talteza:Response element and written back out in
 * the same shape. Every field stays null when its element is absent, and toElement skips null
 * fields, so a parse-then-write round trip keeps only what was present.
 */
public class PrintResponse3 extends KeyedElementAdapter {

	// ========================================================================
	// Instance variables
	// ========================================================================

	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;
	private Long resultCode = null;
	private DateTime timeStamp = null;
	private PrintData printData = null;
	private Long actSeqCounter = null;

	// ========================================================================
	// Constructors
	// ========================================================================

	// parse
	public PrintResponse3(XmlElement parent)
	{
		if (hasChild(parent, "FunctionGroup")) {
			functionGroup = getChildText(parent, "FunctionGroup");
		}

		if (hasChild(parent, "Function")) {
			function = getChildText(parent, "Function");
		}

		if (hasChild(parent, "SequenceNumber")) {
			// An empty SequenceNumber becomes 0, not null. Any other text must be a plain decimal
			// long: "42" gives 42, while " 42" or "4.2" throws NumberFormatException.
			sequenceNumber = (getChildText(parent, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(getChildText(parent, "SequenceNumber")));
		}

		if (hasChild(parent, "ResultCode")) {
			resultCode = (getChildText(parent, "ResultCode").isEmpty() ? 0 : Long.parseLong(getChildText(parent, "ResultCode")));
		}

		if (hasChild(parent, "TimeStamp")) {
			// toElement uses the same pattern, so the timestamp text keeps this layout when
			// written back.
			timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getChildText(parent, "TimeStamp"));
		}

		if (hasElement(parent, "talteza:PrintData")) {
			printData = new PrintData(getChild(parent, "talteza:PrintData"));
		}

		// This prefixed element is read through getChild, unlike the plain numeric fields, and
		// empty text again becomes 0. toElement writes it back with addTextElement under the same
		// prefixed name.
		if (hasElement(parent, "talteza:ActSeqCounter")) {
			actSeqCounter = (getChild(parent, "talteza:ActSeqCounter").getText().isEmpty() ? 0 : Long.parseLong(getChild(parent, "talteza:ActSeqCounter").getText()));
		}

	}

	// ========================================================================
	// Methods
	// ========================================================================

	// create an XML element
	@Override
	public XmlElement toElement()
	{
		XmlElement element = new XmlElement("talteza:Response");
		// Binds the talteza prefix used by the prefixed child elements below.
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

		if (printData != null) {
			addElement(element, "talteza:PrintData", printData);
		}

		if (actSeqCounter != null) {
			addTextElement(element, "talteza:ActSeqCounter", actSeqCounter.toString());
		}

		return element;
	}

	// get Keyed Element Adapter Function
	@Override
	public String getKeyName()
	{
		// Null when the parsed response had no Function element.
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

	public Long getActSeqCounter() {
		return actSeqCounter;
	}

	public PrintData getPrintData() {
		return printData;
	}
}
