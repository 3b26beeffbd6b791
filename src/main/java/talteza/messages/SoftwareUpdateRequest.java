/*
 * Builds an outgoing talteza:Request for the Admin group's SoftwareUpdate function. The
 * constructor presets group and function, and setSequenceNumber adds the sequence number.
 * toElement writes the namespace declaration and each non-null header value.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class SoftwareUpdateRequest extends KeyedElementAdapter {
	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;

	public SoftwareUpdateRequest() {
		setFunctionGroup("Admin");
		// The setters may overwrite these presets after construction.
		setFunction("SoftwareUpdate");
	}
	
	/**
	 * function, functionGroup and sequenceNumber form the key reported to KeyedElementAdapter;
	 * sequenceNumber is null until set.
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
