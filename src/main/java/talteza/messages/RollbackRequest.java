/*
 * Builds a talteza:Request element for the FinTransaction/Rollback call, with an optional sequence
 * number and Repeat attribute set through setters. toElement writes only the non-null values, all
 * as attributes, and adds no child elements.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class RollbackRequest extends KeyedElementAdapter {
	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;
	private Long repeat = null;

	public RollbackRequest() {
		this.setFunctionGroup("FinTransaction");
		this.setFunction("Rollback");
	}

	@Override
	public XmlElement toElement() {
		XmlElement element = new XmlElement("talteza:Request");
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
		// Repeat is written in decimal form, so 2 becomes Repeat="2"; null leaves the attribute
		// out.
		if (this.repeat != null) {
			this.setAttribute(element, "Repeat", this.repeat.toString());
		}
		return element;
	}

	/**
	 * A fresh request keys as Rollback / FinTransaction.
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
		return sequenceNumber;
	}
	
	public Long getRepeat() {
		return repeat;
	}

	public void setFunction(String function) {
		this.function = function;
	}
	
	public void setFunctionGroup(String functionGroup) {
		this.functionGroup = functionGroup;
	}
	
	public void setRepeat(Long repeat) {
		this.repeat = repeat;
	}
	
	public void setSequenceNumber(Long sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	/**
	 * getRepetition and setRepetition read and write the same repeat field as getRepeat and
	 * setRepeat, so either pair can be used.
	 */
	public Long getRepetition() {
		return repeat;
	}

	public void setRepetition(Long repetition) {
		this.repeat = repetition;
	}
}
