/*
 * Reads a command response from a parsed element. It keeps header texts as strings, converts
 * numeric codes to Long, parses the timestamp with a fixed pattern and hands the nested command
 * response list to its own class. toElement writes the fields back under a response element in
 * that same order. The key getters report the function and function group taken from the input,
 * and the sequence number is the long value.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Response holding a command response list, parsed from a talteza:Response element. Missing elements
 * stay null and are not written out.
 */
public class CommandResponse2 extends KeyedElementAdapter {

	// ========================================================================
	// Instance variables
	// ========================================================================

	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;
	private Long resultCode = null;
	private DateTime timeStamp = null;
	private CommandResponseList commandResponseList = null;

	// ========================================================================
	// Constructors
	// ========================================================================

	// parse
	public CommandResponse2(XmlElement parent)
	{
		if (hasChild(parent, "FunctionGroup")) {
			functionGroup = getChildText(parent, "FunctionGroup");
		}

		if (hasChild(parent, "Function")) {
			function = getChildText(parent, "Function");
		}

		if (hasChild(parent, "SequenceNumber")) {
			// Empty text yields 0 rather than null. For example, "5" gives 5 and "" gives 0, while
			// non-numeric text makes Long.parseLong throw NumberFormatException.
			sequenceNumber = (getChildText(parent, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(getChildText(parent, "SequenceNumber")));
		}

		if (hasChild(parent, "ResultCode")) {
			// ResultCode follows the same empty-to-zero rule.
			resultCode = (getChildText(parent, "ResultCode").isEmpty() ? 0 : Long.parseLong(getChildText(parent, "ResultCode")));
		}

		if (hasChild(parent, "TimeStamp")) {
			// Parsed with the pattern toElement uses for output, so the timestamp keeps its layout
			// through a round trip.
			timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getChildText(parent, "TimeStamp"));
		}

		if (hasElement(parent, "talteza:CommandResponseList")) {
			commandResponseList = new CommandResponseList(getChild(parent, "talteza:CommandResponseList"));
		}

	}

	// ========================================================================
	// Methods
	// ========================================================================

	@Override
	public XmlElement toElement() {
		XmlElement element = new XmlElement("talteza:Response");
		// Added ahead of every child, so the talteza namespace entry precedes the prefixed list
		// element.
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

		if (commandResponseList != null) {
			addElement(element, "talteza:CommandResponseList", commandResponseList);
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
		// Null when the input had no SequenceNumber child, and 0 when it was empty.
		return sequenceNumber;
	}

	public CommandResponseList getCommandResponseList() {
		// Null when the input had no talteza:CommandResponseList child.
		return commandResponseList;
	}

}
