package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Starts empty and is filled through getPrintOptions. Each entry becomes one talteza:PrintOptions
 * child, and an empty list writes a bare element.
 */
public class PrintOptionList extends ElementAdapter {
	private final List<PrintOptions> printOptions = new ArrayList<PrintOptions>();

	@Override
	public XmlElement toElement() {
		XmlElement elem = new XmlElement("talteza:PrintOptionList");
		for(PrintOptions options:printOptions)
			addElement(elem,"talteza:PrintOptions",options);
		return elem;
	}
	
	public List<PrintOptions> getPrintOptions() {
		return printOptions;
	}
}
