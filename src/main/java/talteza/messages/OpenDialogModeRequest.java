/*
 * Builds an outgoing talteza:Request for the Admin group's OpenDialogMode function. The
 * constructor presets group and function, and setSequenceNumber adds the sequence number.
 * toElement writes the namespace declaration, the non-null header values and the optional
 * SilentFlag field.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class OpenDialogModeRequest extends KeyedElementAdapter {
	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;
	private Boolean silentFlag = null;

	public OpenDialogModeRequest() {
		setFunctionGroup("Admin");
		setFunction("OpenDialogMode");
	}
	
	/**
	 * function, functionGroup and sequenceNumber form the key reported to KeyedElementAdapter; the
	 * long value is null until setSequenceNumber is called.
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
		// The namespace declaration is added first on every call, before any header value.
		addValue(elem,"xmlns:talteza","http://www.worldline.com/");
		if(functionGroup!=null) addValue(elem,"FunctionGroup",functionGroup);
		if(function!=null) addValue(elem,"Function",function);
		if(sequenceNumber!=null) addValue(elem,"SequenceNumber",sequenceNumber.toString());
		// The flag is written as a talteza:SilentFlag field holding "1" or "0". While null, the
		// field is omitted entirely.
		if(silentFlag!=null) addField(elem,"talteza:SilentFlag",silentFlag ? "1" : "0");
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
