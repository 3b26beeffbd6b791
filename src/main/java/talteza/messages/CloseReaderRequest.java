/*
 * Builds an outgoing talteza:Request for the Admin group's CloseReader function. The constructor
 * presets the group and function, and the caller may add a sequence number. toElement writes the
 * namespace declaration followed by each non-null header value.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class CloseReaderRequest extends KeyedElementAdapter {
	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;

	public CloseReaderRequest() {
		setFunctionGroup("Admin");
		setFunction("CloseReader");
	}
	
	/**
	 * The key reported to KeyedElementAdapter is function as name, functionGroup as value and
	 * sequenceNumber as the long value; sequenceNumber stays null until set.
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
		if(sequenceNumber!=null) addValue(elem,"SequenceNumber",sequenceNumber.toString());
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
