/*
 * Builds an outgoing talteza:Request for the NonFinTransaction group's StartCheckout function,
 * with the group and function preset by the constructor and an optional sequence number and
 * Language field.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class StartCheckoutRequest extends KeyedElementAdapter {
	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;
	private String language = null;

	public StartCheckoutRequest() {
		setFunctionGroup("NonFinTransaction");
		setFunction("StartCheckout");
	}
	
	/**
	 * The key is function as name, functionGroup as value and sequenceNumber as the long value.
	 */
	@Override
	public String getKeyName() {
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

	@Override
	public XmlElement toElement() {
		XmlElement elem = new XmlElement("talteza:Request");
		addValue(elem,"xmlns:talteza","http://www.worldline.com/");
		if(functionGroup!=null) addValue(elem,"FunctionGroup",functionGroup);
		if(function!=null) addValue(elem,"Function",function);
		// Header values are written in the fixed order FunctionGroup, Function, SequenceNumber,
		// each only when non-null.
		if(sequenceNumber!=null) addValue(elem,"SequenceNumber",sequenceNumber.toString());
		// When non-null, language is written as a talteza:Language field after the header values.
		if(language!=null) addField(elem,"talteza:Language",language);
		return elem;
	}
	
	public void setFunction(String function) {
		this.function = function;
	}

	public void setFunctionGroup(String functionGroup) {
		this.functionGroup = functionGroup;
	}
	
	public void setSequenceNumber(Long sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
}
