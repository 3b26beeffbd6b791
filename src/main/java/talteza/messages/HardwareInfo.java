/*
 * Models device hardware details as a talteza:Hardware element. The XmlElement constructor copies
 * each present child into a field, and toElement writes back only the non-null fields in the same
 * fixed order. Most fields are plain strings, but the production and last cleaning dates are
 * parsed into DateTime with yyyyMMdd and formatted back with that pattern. The no-argument
 * constructor leaves every field null, so its toElement output is an empty element.
 */
package talteza.messages;

import xml.DateTime;
import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Device hardware details. The XML element is named talteza:Hardware, not HardwareInfo.
 */
public class HardwareInfo extends ElementAdapter {

	//-- Members --
	private String	hardwareType		= null;
	private String	serialNumber		= null;
	private DateTime productionDate		= null;			// yyyyMMdd
	private String	productVersion		= null;
	private String	firmwareVersion		= null;
	private String	securityStatus		= null;
	private DateTime lastCleaningDate	= null;			// yyyyMMdd
	private String 	imei				= null;
	private String 	imsi				= null;
	private String 	iccid				= null;
	private String	hardwareAddress		= null;
	private String 	hardwareDescription	= null;
	
	
	//-- Constructors --
	public HardwareInfo() {
		
	}
	public HardwareInfo(XmlElement element) {
		// Each field is guarded by hasElement, so a missing child leaves the field null and
		// toElement later skips it.
		if (hasElement(element, "HardwareType"))
			hardwareType		= getElementText(element,"HardwareType");
		if (hasElement(element, "SerialNumber"))
			serialNumber		= getElementText(element,"SerialNumber");
		if (hasElement(element, "ProductionDate"))
			productionDate		= new DateTime("yyyyMMdd",getElementText(element, "ProductionDate"));
		if (hasElement(element, "ProductVersion"))
			productVersion		= getElementText(element, "ProductVersion");
		if (hasElement(element, "FirmwareVersion"))
			firmwareVersion		= getElementText(element, "FirmwareVersion");
		if (hasElement(element, "SecurityStatus"))
			securityStatus		= getElementText(element, "SecurityStatus");
		if (hasElement(element, "LastCleaningDate"))
			lastCleaningDate	= new DateTime("yyyyMMdd",getElementText(element, "LastCleaningDate"));
		if (hasElement(element, "Imei"))
			imei				= getElementText(element,"Imei");
		if (hasElement(element, "Imsi"))
			imsi				= getElementText(element,"Imsi");
		if (hasElement(element, "Iccid"))
			iccid				= getElementText(element, "Iccid");
		if (hasElement(element, "HardwareAddress"))
			hardwareAddress		= getElementText(element, "HardwareAddress");
		if (hasElement(element, "HardwareDescription"))
			hardwareDescription	= getElementText(element, "HardwareDescription");
	}

	//-- Methods --
	@Override
    public XmlElement toElement() {
		// The element itself carries the talteza prefix, but its children are written without it
		// through addText.
		XmlElement xml = new XmlElement("talteza:Hardware");
		if (hardwareType != null)
			addText(xml, "HardwareType", 		hardwareType);
		if (serialNumber != null)
			addText(xml, "SerialNumber", 		serialNumber);
		if (productionDate != null)
			addText(xml, "ProductionDate", 		productionDate.format("yyyyMMdd"));
		if (productVersion != null)
			addText(xml, "ProductVersion", 		productVersion);
		if (firmwareVersion != null)
			addText(xml, "FirmwareVersion", 	firmwareVersion);
		if (securityStatus != null)
			addText(xml, "SecurityStatus",		securityStatus);
		if (lastCleaningDate != null)
			addText(xml, "LastCleaningDate", 	lastCleaningDate.format("yyyyMMdd"));
		// The mobile identifiers Imei, Imsi and Iccid come after the security status and cleaning
		// date, mirroring the order in which they are read.
		if (imei != null)
			addText(xml, "Imei", 				imei);
		if (imsi != null)
			addText(xml, "Imsi", 				imsi);
		if (iccid != null)
			addText(xml, "Iccid", 				iccid);
		if (hardwareAddress != null)
			addText(xml, "HardwareAddress", 	hardwareAddress);
		if (hardwareDescription != null)
			addText(xml, "HardwareDescription", hardwareDescription);
		return xml;
	}

	
	
	//-- Getters --
	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public String getHardwareAddress() {
		return hardwareAddress;
	}

	public String getHardwareDescription() {
		return hardwareDescription;
	}

	public String getHardwareType() {
		return hardwareType;
	}

	public String getIccid() {
		return iccid;
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	/**
	 * Returns the parsed DateTime; call format("yyyyMMdd") on it to get the same text that
	 * toElement writes.
	 */
	public DateTime getLastCleaningDate() {
		return lastCleaningDate;
	}

	public String getProductVersion() {
		return productVersion;
	}

	public DateTime getProductionDate() {
		return productionDate;
	}

	public String getSecurityStatus() {
		return securityStatus;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

}
