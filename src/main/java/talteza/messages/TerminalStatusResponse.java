/*
 * Parses an incoming talteza:Response that reports terminal status and can write it back. The
 * constructor reads the common attributes, an ErrorCode child as a number, and five optional
 * nested parts: hardware, kernel versions, settings, battery and statistics, each handed to its
 * own class. A field stays null when its part is missing. toElement skips null fields and writes
 * the attributes first, then ErrorCode, then the nested parts. The result code and error code have
 * no getters.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

public class TerminalStatusResponse extends KeyedElementAdapter
{
	private String functionGroup = null;
	private String function = null;
	private Long sequenceNumber = null;
	private Long resultCode = null;
	private DateTime timeStamp = null;
	private Long errorCode = null;
	private HardwareList hardwareList = null;
	private KernelVersionList kernelVersionList = null;
	private SettingsList settingsList = null;
	private BatteryInformation batteryInformation = null;
	private StatisticsList statisticsList = null;

	public TerminalStatusResponse(XmlElement e)
	{
		if(this.hasAttribute(e, "FunctionGroup"))
			this.functionGroup = this.getAttribute(e, "FunctionGroup");

		if(this.hasAttribute(e, "Function"))
			this.function = this.getAttribute(e, "Function");

		// An empty numeric attribute reads as 0, a missing one stays null, and non-numeric text
		// makes the constructor throw NumberFormatException.
		if(this.hasAttribute(e, "SequenceNumber"))
			this.sequenceNumber = (this.getAttribute(e, "SequenceNumber").isEmpty() ? 0L : Long.parseLong(this.getAttribute(e, "SequenceNumber")));

		if(this.hasAttribute(e, "ResultCode"))
			this.resultCode = (this.getAttribute(e, "ResultCode").isEmpty() ? 0L : Long.parseLong(this.getAttribute(e, "ResultCode")));

		if(this.hasAttribute(e, "TimeStamp"))
			this.timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", this.getAttribute(e, "TimeStamp"));

		// Unlike the attributes, the error code comes from element text: an empty
		// talteza:ErrorCode gives 0, and text such as "E1" throws NumberFormatException.
		if(this.hasChildElement(e, "talteza:ErrorCode"))
			this.errorCode = (this.getChildElement(e, "talteza:ErrorCode").getText().isEmpty() ? 0L : Long.parseLong(this.getChildElement(e, "talteza:ErrorCode").getText()));

		// Each nested part is built from its child element only if that child is present, and its
		// own class holds the parsing rules.
		if(this.hasChildElement(e, "talteza:HardwareList"))
			this.hardwareList = new HardwareList(this.getChildElement(e, "talteza:HardwareList"));

		if(this.hasChildElement(e, "talteza:KernelVersionList"))
			this.kernelVersionList = new KernelVersionList(this.getChildElement(e, "talteza:KernelVersionList"));

		if(this.hasChildElement(e, "talteza:SettingsList"))
			this.settingsList = new SettingsList(this.getChildElement(e, "talteza:SettingsList"));

		if(this.hasChildElement(e, "talteza:BatteryInformation"))
			this.batteryInformation = new BatteryInformation(this.getChildElement(e, "talteza:BatteryInformation"));

		if(this.hasChildElement(e, "talteza:StatisticsList"))
			this.statisticsList = new StatisticsList(this.getChildElement(e, "talteza:StatisticsList"));
	}

	@Override
	public XmlElement toElement()
	{
		XmlElement e = new XmlElement("talteza:Response");

		this.setAttribute(e, "xmlns:talteza", "http://www.worldline.com/");

		if(this.functionGroup != null)
			this.setAttribute(e, "FunctionGroup", this.functionGroup);

		if(this.function != null)
			this.setAttribute(e, "Function", this.function);

		if(this.sequenceNumber != null)
			this.setAttribute(e, "SequenceNumber", this.sequenceNumber.toString());

		if(this.resultCode != null)
			this.setAttribute(e, "ResultCode", this.resultCode.toString());

		if(this.timeStamp != null)
			this.setAttribute(e, "TimeStamp", this.timeStamp.format("yyyyMMdd'T'HHmmssZ"));

		// The error code goes back out as child text, so an empty ErrorCode that was read in comes
		// back as "0".
		if(this.errorCode != null)
			this.setChildText(e, "talteza:ErrorCode", this.errorCode.toString());

		if(this.hardwareList != null)
			this.setChildElement(e, "talteza:HardwareList", this.hardwareList);

		if(this.kernelVersionList != null)
			this.setChildElement(e, "talteza:KernelVersionList", this.kernelVersionList);

		if(this.settingsList != null)
			this.setChildElement(e, "talteza:SettingsList", this.settingsList);

		if(this.batteryInformation != null)
			this.setChildElement(e, "talteza:BatteryInformation", this.batteryInformation);

		if(this.statisticsList != null)
			this.setChildElement(e, "talteza:StatisticsList", this.statisticsList);

		return e;
	}

	@Override
	public String getKeyName()
	{
		return this.function;
	}

	@Override
	public String getKeyValue()
	{
		return this.functionGroup;
	}

	/**
	 * The long value is the parsed sequence number.
	 */
	@Override
	public Long getLongValue()
	{
		return this.sequenceNumber;
	}

	/**
	 * Returns null when no talteza:BatteryInformation child was present.
	 */
	public BatteryInformation getBatteryInformation()
	{
		return this.batteryInformation;
	}

	/**
	 * Returns null when the response had no talteza:HardwareList child; a list element with no
	 * Hardware entries gives a HardwareList whose list is empty.
	 */
	public HardwareList getHardwareList()
	{
		return this.hardwareList;
	}

	public KernelVersionList getKernelVersionList()
	{
		return this.kernelVersionList;
	}

	public SettingsList getSettingsList()
	{
		return this.settingsList;
	}

	public StatisticsList getStatisticsList()
	{
		return this.statisticsList;
	}
}
