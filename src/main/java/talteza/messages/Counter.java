/*
 * Maps a talteza:Counter element to and from a set of optional attributes plus a list of
 * TransactionTotal children. The constructor reads each attribute only when it is present, so
 * absent ones stay null and toElement leaves them out again. Totals are copied in document order
 * and written back as talteza:Total children in the same order.
 */
package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

public class Counter extends ElementAdapter {
	private String brandName = null;
	private String paymentProtocol = null;
	private Long acqId = null;
	private Long count = null;
	private Long countDcc = null;
	private Long countForeign = null;
	private String cardProductType = null;
	/**
	 * Never null; it starts empty and is filled only by the element constructor.
	 */
	private final List<TransactionTotal> totals = new ArrayList<>();
	
	public Counter() {	
	}
	
	public Counter(XmlElement element) {
		if (hasAttribute(element, "BrandName")) {
			this.brandName = getAttribute(element, "BrandName");
		}
		if (hasAttribute(element, "PaymentProtocol")) {
			this.paymentProtocol = getAttribute(element, "PaymentProtocol");
		}
		if (hasAttribute(element, "AcqId")) {
			// A present but empty numeric attribute becomes 0 rather than null, so AcqId="" is
			// written back as AcqId="0". A non-numeric value such as "x1" makes Long.parseLong
			// throw NumberFormatException. Count, CountDcc and CountForeign below follow the same
			// rule.
			this.acqId = !getAttribute(element, "AcqId").isEmpty() ? Long.parseLong(getAttribute(element, "AcqId")) : 0;
		}
		if (hasAttribute(element, "Count")) {
			this.count = !getAttribute(element, "Count").isEmpty() ? Long.parseLong(getAttribute(element, "Count")) : 0;
		}
		if (hasAttribute(element, "CountDcc")) {
			this.countDcc = !getAttribute(element, "CountDcc").isEmpty() ? Long.parseLong(getAttribute(element, "CountDcc")) : 0;
		}
		if (hasAttribute(element, "CountForeign")) {
			this.countForeign = !getAttribute(element, "CountForeign").isEmpty() ? Long.parseLong(getAttribute(element, "CountForeign")) : 0;
		}
		if (hasAttribute(element, "CardProductType")) {
			this.cardProductType = getAttribute(element, "CardProductType");
		}
		// Each talteza:Total child becomes a TransactionTotal. With none, totals stays an empty
		// list.
		for (XmlElement e : getChildren(element, "talteza:Total")) {
			this.totals.add(new TransactionTotal(e));
		}
	}
	
	@Override
	public XmlElement toElement() {
		XmlElement element = new XmlElement("talteza:Counter");
		// Attributes are written in this fixed order, whatever order they had in the parsed
		// element.
		if (this.brandName != null) {
			this.setAttribute(element, "BrandName", this.brandName);
		}
		if (this.paymentProtocol != null) {
			this.setAttribute(element, "PaymentProtocol", this.paymentProtocol);
		}
		if (this.acqId != null) {
			this.setAttribute(element, "AcqId", this.acqId.toString());
		}
		if (this.count != null) {
			this.setAttribute(element, "Count", this.count.toString());
		}
		if (this.countDcc != null) {
			this.setAttribute(element, "CountDcc", this.countDcc.toString());
		}
		if (this.countForeign != null) {
			this.setAttribute(element, "CountForeign", this.countForeign.toString());
		}
		if (this.cardProductType != null) {
			this.setAttribute(element, "CardProductType", this.cardProductType);
		}
		for (TransactionTotal total : this.totals) {
			this.addChild(element, "talteza:Total", total);
		}
		return element;
	}

    public Long getAcqId() {
		return acqId;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getCardProductType() {
		return cardProductType;
	}

	public Long getCount() {
		return count;
	}

	public Long getCountDcc() {
		return countDcc;
	}

	public Long getCountForeign() {
		return countForeign;
	}

	/**
	 * Returns the live list, so a caller's changes show up in the next toElement.
	 */
	public List<TransactionTotal> getTotals() {
		return totals;
	}
}
