package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Holds the repeated talteza:Hardware children in document order. An element with none gives an
 * empty list.
 */
public class HardwareList extends ElementAdapter
{
	private final List<HardwareInfo> hardware = new ArrayList<>();

	public HardwareList(XmlElement e)
	{
		for(XmlElement ei : this.getChildElements(e, "talteza:Hardware"))
			this.hardware.add(new HardwareInfo(ei));
	}

	@Override
	public XmlElement toElement()
	{
		XmlElement e = new XmlElement("talteza:HardwareList");

		for(HardwareInfo h : this.hardware)
			this.setChildElement(e, "talteza:Hardware", h);

		return e;
	}

	public List<HardwareInfo> getHardware()
	{
		return this.hardware;
	}
}
