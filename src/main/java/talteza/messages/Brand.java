/*
 * Models one brand entry, read from a parsed element or built empty, and written back out by
 * toElement. Scalars are filled only when their child is present, while nested applications and
 * the currency list are parsed by their own classes. Output skips null fields. A parse followed by
 * toElement keeps just the elements that were there, in this class's fixed order rather than the
 * input's.
 */
package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.DateTime;
import xml.ElementAdapter;
import xml.XmlElement;

/**
 * One brand entry with its applications and currencies, parsed from and written to a talteza:Brand
 * element.
 */
public class Brand extends ElementAdapter {
	
	// ========================================================================
	// Instance variables
	// ========================================================================
	
	private String brandName = null;
	/**
	 * Null when the child is absent; otherwise true only for the text "1".
	 */
	private Boolean dccAvailable = null;
	private String paymentProtocol = null;
	private Long acqId = null;
	private DateTime lastInitDate = null;
	/**
	 * Never null: it starts empty and gets one entry per talteza:Application child returned by
	 * getChildElements, in that order.
	 */
	private final List<Application> applications = new ArrayList<Application>();
	private CurrencyList currencyList = null;

	// ========================================================================
	// Constructors
	// ========================================================================
	
	public Brand() {
		super();
	}	
	
	// parse
	public Brand(XmlElement parent)
	{
		if (hasChild(parent, "BrandName")) {
			brandName = getChildText(parent, "BrandName");
		}

		if (hasChild(parent, "DccAvailable")) {
			// Any text other than "1", such as "0", "true" or an empty string, gives false, which
			// toElement writes back as "0".
			dccAvailable = getChildText(parent, "DccAvailable").equals("1");
		}
	
		if (hasChild(parent, "PaymentProtocol")) {
			paymentProtocol = getChildText(parent, "PaymentProtocol");
		}

		if (hasChild(parent, "AcqId")) {
			// An empty AcqId reads as 0 rather than null. Non-numeric text makes Long.parseLong
			// throw NumberFormatException out of the constructor.
			acqId = (getChildText(parent, "AcqId").isEmpty() ? 0 : Long.parseLong(getChildText(parent, "AcqId")));
		}
		
		if (hasChild(parent, "LastInitDate")) {
			// Uses the same pattern toElement formats with, so the value keeps its layout on a
			// round trip.
			lastInitDate = new DateTime("yyyyMMdd'T'HHmmssZ", getChildText(parent, "LastInitDate"));
		}
		
		List<XmlElement> children = getChildElements(parent, "talteza:Application");
		for (XmlElement xmlElement : children) {
			applications.add(new Application(xmlElement));
		}
		
		if (hasElement(parent, "talteza:CurrencyList")) {
			currencyList = new CurrencyList(getChild(parent, "talteza:CurrencyList"));
		}
		
	}
	
	// ========================================================================
	// Methods 
	// ========================================================================
	
	// create an XML element
	@Override
	public XmlElement toElement()
	{
		XmlElement parent = new XmlElement("talteza:Brand");
		
		if (brandName != null) {
			addText(parent, "BrandName", brandName);
		}

		if (dccAvailable != null) {
			addText(parent, "DccAvailable", dccAvailable ? "1" : "0");
		}
		
		if (paymentProtocol != null) {
			addText(parent, "PaymentProtocol", paymentProtocol);
		}
		
		if (acqId != null) {
			addText(parent, "AcqId", acqId.toString());
		}
		
		if (lastInitDate != null) {
			addText(parent, "LastInitDate", lastInitDate.format("yyyyMMdd'T'HHmmssZ"));
		}
		
		for (Application application : applications) {
			// Each application becomes its own talteza:Application child, in list order, after the
			// scalar texts.
			addElement(parent, "talteza:Application", application);
		}
		
		if (currencyList != null) {
			addElement(parent, "talteza:CurrencyList", currencyList);
		}
		
		return parent;
	}

	// get AcqId
	public Long getAcqId() {
		return acqId;
	}
	
	// get Applications
	public List<Application> getApplications() {
		// Returns the field itself rather than a copy, so changes a caller makes to this list show
		// up in the next toElement call.
		return applications;
	}
	
	// get BrandName
	public String getBrandName() {
		return brandName;
	}
	
	// get CurrencyList
	public CurrencyList getCurrencyList() {
		return currencyList;
	}	
	
	// get DccAvailable
	public Boolean getDccAvailable() {
		return dccAvailable;
	}

	// get LastInitDate
	public DateTime getLastInitDate() {
		return lastInitDate;
	}
	
	// get PaymentProtocol
	public String getPaymentProtocol() {
		return paymentProtocol;
	}
	
}
