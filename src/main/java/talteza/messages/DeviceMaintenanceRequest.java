/*
 * Builds an outgoing device maintenance request. The constructor presets FunctionGroup Remote and
 * Function DeviceMaintenance, and the caller sets a sequence number. toElement writes the header
 * plus an optional talteza:MaintenanceType as a talteza:Request.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class DeviceMaintenanceRequest extends KeyedElementAdapter {

	//-- Members --
	private String						functionGroup = null;
	private String						function = null;
	private Long						sequenceNumber = null;
	/**
	 * Written with the talteza prefix, unlike the three header fields, and only when non-null.
	 */
	private String						maintenanceType = null;

	//-- Constructors --
	public DeviceMaintenanceRequest() {
		super();
		
		// The presets go through the setters, so a caller can still override either one after
		// construction, or clear it with null to drop that child.
		setFunctionGroup("Remote");
		setFunction("DeviceMaintenance");
	}

	//-- Methods --
	@Override
	public XmlElement toElement() {
		XmlElement xml = new XmlElement("talteza:Request");
		addText(xml, "xmlns:talteza", "http://www.worldline.com/");
		if (functionGroup != null)
			addText(xml, "FunctionGroup", functionGroup);
		if (function != null)
			addText(xml, "Function", function);
		if (sequenceNumber != null)
			addText(xml, "SequenceNumber", sequenceNumber.toString());
		if (maintenanceType != null)
			addTaltezaText(xml, "talteza:MaintenanceType", maintenanceType);
		return xml;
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

	//-- Setters --
	public void setFunction(String function) {
		this.function = function;
	}

	public void setFunctionGroup(String functionGroup) {
		this.functionGroup = functionGroup;
	}

	/**
	 * A null value leaves SequenceNumber out of the request, and getLongValue returns this value.
	 */
	public void setSequenceNumber(Long sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

}
