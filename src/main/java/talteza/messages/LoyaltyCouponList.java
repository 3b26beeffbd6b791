/*
 * Holds LoyaltyCoupon entries parsed from the talteza:LoyaltyCoupon children of a
 * talteza:LoyaltyCouponList element, and writes them back as the same children in list order.
 */
package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

public class LoyaltyCouponList extends ElementAdapter {
	private final List<LoyaltyCoupon> loyaltyCoupons = new ArrayList<>();
	
	public LoyaltyCouponList() {	
	}
	
	public LoyaltyCouponList(XmlElement element) {
		for (XmlElement e : getChildren(element, "talteza:LoyaltyCoupon")) {
			this.loyaltyCoupons.add(new LoyaltyCoupon(e));
		}
	}

	@Override
	public XmlElement toElement() {
		XmlElement element = new XmlElement("talteza:LoyaltyCouponList");
		for (LoyaltyCoupon loyaltyCoupon : this.loyaltyCoupons) {
			this.addChild(element, "talteza:LoyaltyCoupon", loyaltyCoupon);
		}
		return element;
	}

	/**
	 * Returns the live list, so entries a caller adds are included by toElement.
	 */
	public List<LoyaltyCoupon> getLoyaltyCoupons() {
		return this.loyaltyCoupons;
	}
}
