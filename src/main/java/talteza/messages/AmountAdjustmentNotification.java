/*
 * Builds the outgoing FinTransaction/AmtAdjustment notification element. The constructor presets
 * the group and the function. toElement adds the amount, coupon list, discount and loyalty list as
 * children only when each field is non-null, and leaves each child's content to that object.
 * Unlike the request classes, it carries no sequence number and does not override getLongValue.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class AmountAdjustmentNotification extends KeyedElementAdapter
{
	private String functionGroup = null;
	private String function = null;
	private Amount amount = null;
	private LoyaltyCouponList loyaltyCouponList = null;
	private AmountDiscount amountDiscount = null;
	private LoyaltyInformationList loyaltyInformationList = null;

	public AmountAdjustmentNotification()
	{
		this.setFunctionGroup("FinTransaction");
		this.setFunction("AmtAdjustment");
	}

	@Override
	public XmlElement toElement()
	{
		// The root is talteza:Notification rather than talteza:Request.
		XmlElement e = new XmlElement("talteza:Notification");

		this.setAttribute(e, "xmlns:talteza", "http://www.worldline.com/");

		if(this.functionGroup != null)
			this.setAttribute(e, "FunctionGroup", this.functionGroup);

		if(this.function != null)
			this.setAttribute(e, "Function", this.function);

		if(this.amount != null)
			this.setChildElement(e, "talteza:Amount", this.amount);

		if(this.loyaltyCouponList != null)
			this.setChildElement(e, "talteza:LoyaltyCouponList", this.loyaltyCouponList);

		if(this.amountDiscount != null)
			this.setChildElement(e, "talteza:AmountDiscount", this.amountDiscount);

		if(this.loyaltyInformationList != null)
			this.setChildElement(e, "talteza:LoyaltyInformationList", this.loyaltyInformationList);

		return e;
	}

	/**
	 * The key name is the function and the key value is the function group, which are
	 * "AmtAdjustment" and "FinTransaction" by default.
	 */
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

	public void setFunction(String function)
	{
		this.function = function;
	}

	public void setFunctionGroup(String functionGroup)
	{
		this.functionGroup = functionGroup;
	}
}
