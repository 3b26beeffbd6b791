/*
 * Reads and writes the talteza:BatteryInformation element, holding the level and charging flag
 * taken from its attributes; each stays null when its attribute is missing and is then left out on
 * output.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

public class BatteryInformation extends ElementAdapter
{
	private Long batteryLevel = null;
	private Boolean batteryChargingFlag = null;

	public BatteryInformation(XmlElement e)
	{
		// An empty BatteryLevel reads as 0 and is written back as "0", while non-numeric text
		// makes Long.parseLong throw NumberFormatException.
		if(this.hasAttribute(e, "BatteryLevel"))
			this.batteryLevel = (this.getAttribute(e, "BatteryLevel").isEmpty() ? 0L : Long.parseLong(this.getAttribute(e, "BatteryLevel")));

		// Only the exact text "1" gives true, so "0", "true" or an empty value all give false.
		if(this.hasAttribute(e, "BatteryChargingFlag"))
			this.batteryChargingFlag = this.getAttribute(e, "BatteryChargingFlag").equals("1");
	}

	@Override
	public XmlElement toElement()
	{
		XmlElement e = new XmlElement("talteza:BatteryInformation");

		if(this.batteryLevel != null)
			this.setAttribute(e, "BatteryLevel", this.batteryLevel.toString());

		if(this.batteryChargingFlag != null)
			this.setAttribute(e, "BatteryChargingFlag", this.batteryChargingFlag ? "1" : "0");

		return e;
	}

	public Boolean getBatteryChargingFlag()
	{
		return this.batteryChargingFlag;
	}

	public Long getBatteryLevel()
	{
		return this.batteryLevel;
	}
}
