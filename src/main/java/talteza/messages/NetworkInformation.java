/*
 * Carries a terminal's IP address, netmask, gateway and DNS as strings from a
 * talteza:NetworkInformation element, and writes back only the non-null ones in that same order.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

public class NetworkInformation extends ElementAdapter {

	//-- Members --
	private String terminalIp		= null;
	private String terminalIpMask	= null;
	private String terminalIpGw		= null;
	private String terminalIpDns	= null;
	
	//-- Constructors --
	public NetworkInformation(XmlElement element) {
		// Values are kept as raw text with no format check, so a malformed address passes through
		// as is.
		if (hasElement(element, "TerminalIp"))
			terminalIp		= getElementText(element,"TerminalIp");
		if (hasElement(element, "TerminalIpMask"))
			terminalIpMask	= getElementText(element,"TerminalIpMask");
		if (hasElement(element, "TerminalIpGw"))
			terminalIpGw	= getElementText(element,"TerminalIpGw");
		if (hasElement(element, "TerminalIpDns"))
			terminalIpDns	= getElementText(element,"TerminalIpDns");
	}

	//-- Methods --
	@Override
	public XmlElement toElement() {
		// The XmlElement constructor is the only one, so every instance reflects a parsed element.
		// Absent children stay null and are skipped here.
		XmlElement xml = new XmlElement("talteza:NetworkInformation");
		if (terminalIp != null)
			addText(xml, "TerminalIp",		terminalIp);
		if (terminalIpMask != null)
			addText(xml, "TerminalIpMask",	terminalIpMask);
		if (terminalIpGw != null)
			addText(xml, "TerminalIpGw",	terminalIpGw);
		if (terminalIpDns != null)
			addText(xml, "TerminalIpDns",	terminalIpDns);
		return xml;
	}

	//-- Getters --
	public String getTerminalIp() {
		return terminalIp;
	}

	public String getTerminalIpDns() {
		return terminalIpDns;
	}

	public String getTerminalIpGw() {
		return terminalIpGw;
	}

	public String getTerminalIpMask() {
		return terminalIpMask;
	}

}
