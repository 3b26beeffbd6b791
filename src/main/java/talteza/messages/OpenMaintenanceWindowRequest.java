/*
 * Builds an outgoing talteza:Request for the Admin group's OpenMaintenanceWindow function with
 * only header values: the constructor presets group and function, and setSequenceNumber adds the
 * sequence number.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class OpenMaintenanceWindowRequest extends KeyedElementAdapter {
	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;

	public OpenMaintenanceWindowRequest() {
		setFunctionGroup("Admin");
		setFunction("OpenMaintenanceWindow");
	}
	
	/**
	 * The key is function as name, functionGroup as value and sequenceNumber as the long value,
	 * which is null until set.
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
		// A null sequence number is simply left out of the element.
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
