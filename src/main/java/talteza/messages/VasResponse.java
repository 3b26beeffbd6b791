/*
 * Parses a talteza:Response element that carries header attributes and any number of
 * talteza:VasInformationList children, and rebuilds it. Attributes present on input fill their
 * fields, while absent ones stay null and are omitted on output. Each VasInformationList child
 * becomes one list entry, kept and rewritten in document order. The key methods expose the
 * function, function group and sequence number.
 */
package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

public class VasResponse extends KeyedElementAdapter {
	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;
	private Long resultCode = null;
	private DateTime timeStamp = null;
	/**
	 * Never null: a response with no VasInformationList children yields an empty list, and
	 * toElement adds none.
	 */
	private final List<VasInformationList> vasInformationList = new ArrayList<>();
	
	public VasResponse(XmlElement element) {
		if (hasAttribute(element, "FunctionGroup")) {
			this.functionGroup = getAttribute(element, "FunctionGroup");
		}
		if (hasAttribute(element, "Function")) {
			this.function = getAttribute(element, "Function");
		}
		if (hasAttribute(element, "SequenceNumber")) {
			// An empty SequenceNumber or ResultCode is stored as 0, and a non-numeric one throws
			// NumberFormatException from Long.parseLong. For example, SequenceNumber="7" gives 7
			// and is written back as "7".
			this.sequenceNumber = !getAttribute(element, "SequenceNumber").isEmpty() ? Long.parseLong(getAttribute(element, "SequenceNumber")) : 0;
		}
		if (hasAttribute(element, "ResultCode")) {
			this.resultCode = !getAttribute(element, "ResultCode").isEmpty() ? Long.parseLong(getAttribute(element, "ResultCode")) : 0;
		}
		if (hasAttribute(element, "TimeStamp")) {
			// Parsed with the same pattern string that toElement uses to format it.
			this.timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getAttribute(element, "TimeStamp"));
		}
		for (XmlElement e : getChildren(element, "talteza:VasInformationList")) {
			this.vasInformationList.add(new VasInformationList(e));
		}
	}
	
	@Override
	public XmlElement toElement() {
		XmlElement element = new XmlElement("talteza:Response");
		// Declares the talteza prefix on the root so the prefixed child names resolve.
		this.setAttribute(element, "xmlns:talteza", "http://www.worldline.com/");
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
		for (VasInformationList info : this.vasInformationList) {
			this.addChild(element, "talteza:VasInformationList", info);
		}
		return element;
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

	/**
	 * Returns the live list, so changes made through it appear in the next toElement.
	 */
	public List<VasInformationList> getVasInformationList() {
		return vasInformationList;
	}
}
