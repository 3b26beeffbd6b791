/*
 * Reads and writes the talteza:VasCheckoutInformation element: a basket flag as child text,
 * optional loyalty information and coupon lists, and any number of repeated VasInformationList
 * children. The single parts stay null when they are absent and are then skipped on output. The
 * repeated part is always a list, which is empty when there are no such children.
 */
package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

public class VasCheckoutInformation extends ElementAdapter
{
	private Boolean provideBasketFlag = null;
	private LoyaltyInformationList loyaltyInformationList = null;
	private LoyaltyCouponList loyaltyCouponList = null;
	private final List<VasInformationList> vasInformationList = new ArrayList<>();

	public VasCheckoutInformation(XmlElement e)
	{
		// Only child text that is exactly "1" gives true, so "0", empty text or any other value
		// gives false, and output writes "1" or "0".
		if(this.hasChildElement(e, "talteza:ProvideBasketFlag"))
			this.provideBasketFlag = this.getChildElement(e, "talteza:ProvideBasketFlag").getText().equals("1");

		if(this.hasChildElement(e, "talteza:LoyaltyInformationList"))
			this.loyaltyInformationList = new LoyaltyInformationList(this.getChildElement(e, "talteza:LoyaltyInformationList"));

		if(this.hasChildElement(e, "talteza:LoyaltyCouponList"))
			this.loyaltyCouponList = new LoyaltyCouponList(this.getChildElement(e, "talteza:LoyaltyCouponList"));

		// One VasInformationList object is built for each matching child, and toElement writes
		// them back in list order.
		for(XmlElement ei : this.getChildElements(e, "talteza:VasInformationList"))
			this.vasInformationList.add(new VasInformationList(ei));
	}

	@Override
	public XmlElement toElement()
	{
		XmlElement e = new XmlElement("talteza:VasCheckoutInformation");

		if(this.provideBasketFlag != null)
			this.setChildText(e, "talteza:ProvideBasketFlag", this.provideBasketFlag ? "1" : "0");

		if(this.loyaltyInformationList != null)
			this.setChildElement(e, "talteza:LoyaltyInformationList", this.loyaltyInformationList);

		if(this.loyaltyCouponList != null)
			this.setChildElement(e, "talteza:LoyaltyCouponList", this.loyaltyCouponList);

		for(VasInformationList vi : this.vasInformationList)
			this.setChildElement(e, "talteza:VasInformationList", vi);

		return e;
	}

	public LoyaltyCouponList getLoyaltyCouponList()
	{
		return this.loyaltyCouponList;
	}

	public LoyaltyInformationList getLoyaltyInformationList()
	{
		return this.loyaltyInformationList;
	}

	public Boolean getProvideBasketFlag()
	{
		return this.provideBasketFlag;
	}

	/**
	 * Returns the live list, which is never null, so adding to it changes what toElement writes.
	 */
	public List<VasInformationList> getVasInformationList()
	{
		return this.vasInformationList;
	}
}
