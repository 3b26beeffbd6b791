/*
 * Holds the attributes of a talteza:TrxDetail element: an Aid, a transaction type, a count, three
 * amount sums, a markup with its exponent, and two flags. The XmlElement constructor parses each
 * attribute into a Long, Boolean or String. toElement converts the same fields back to attribute
 * text and writes flags as 1 or 0. With no setters, a no-argument instance stays empty and writes
 * a bare element.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Summary of one transaction, read from and written back as attributes of a talteza:TrxDetail
 * element. Each field stays null when its attribute is absent, and toElement then leaves that
 * attribute out.
 */
public class TrxDetail extends ElementAdapter {

	public TrxDetail() {
	}

	public TrxDetail(XmlElement root) {
		
		if(hasAttribute(root,"Aid")) {
			aid = getAttribute(root,"Aid");
		}
		if(hasAttribute(root,"DccFlag")) {
			// A flag is true only for the exact text "1". The values "0", "true", an empty value
			// or any other text all give false.
			dccFlag = (getAttribute(root,"DccFlag").equals("1"));
		}
		if(hasAttribute(root,"TransactionType")) {
			transactionType = getAttribute(root,"TransactionType");
		}
		if(hasAttribute(root,"Count")) {
			// Empty text maps to 0, so Count="" and Count="0" both give 0. Non-numeric text such
			// as "3x" throws NumberFormatException from Long.parseLong.
			count = (getAttribute(root,"Count").isEmpty()) ? 0 : Long.parseLong(getAttribute(root,"Count")); 
		}
		if(hasAttribute(root,"Markup")) {
			markup = (getAttribute(root,"Markup").isEmpty()) ? 0 : Long.parseLong(getAttribute(root,"Markup")); 
		}
		if(hasAttribute(root,"MarkupExponent")) {
			// MarkupExponent is kept as a separate raw number; nothing here combines it with
			// Markup.
			markupExponent = (getAttribute(root,"MarkupExponent").isEmpty()) ? 0 : Long.parseLong(getAttribute(root,"MarkupExponent")); 
		}
		if(hasAttribute(root,"AmountSum")) {
			amountSum = (getAttribute(root,"AmountSum").isEmpty()) ? 0 : Long.parseLong(getAttribute(root,"AmountSum")); 
		}
		if(hasAttribute(root,"AmountSumOther")) {
			amountSumOther = (getAttribute(root,"AmountSumOther").isEmpty()) ? 0 : Long.parseLong(getAttribute(root,"AmountSumOther")); 
		}
		if(hasAttribute(root,"AmountSumTip")) {
			amountSumTip = (getAttribute(root,"AmountSumTip").isEmpty()) ? 0 : Long.parseLong(getAttribute(root,"AmountSumTip")); 
		}
		if(hasAttribute(root,"NGVUsedFlag")) {
			ngvUsedFlag = (getAttribute(root,"NGVUsedFlag").equals("1"));
		}
	}
	
	@Override
	public XmlElement toElement() {
		
		var root = new XmlElement("talteza:TrxDetail");
		
		if(aid!=null) {
			setAttribute(root,"Aid",aid);
		}
		if(dccFlag!=null) {
			// Booleans go back out as "1" or "0", so a flag parsed from "true" is written back as
			// "0".
			setAttribute(root,"DccFlag",(dccFlag) ? "1" : "0");
		}
		if(transactionType!=null) {
			setAttribute(root,"TransactionType",transactionType);
		}
		if(count!=null) {
			// Longs are written with toString, so a parsed "007" comes back as "7".
			setAttribute(root,"Count",count.toString());
		}
		if(markup!=null) {
			setAttribute(root,"Markup",markup.toString());
		}
		if(markupExponent!=null) {
			setAttribute(root,"MarkupExponent",markupExponent.toString());
		}
		if(amountSum!=null) {
			setAttribute(root,"AmountSum",amountSum.toString());
		}
		if(amountSumOther!=null) {
			setAttribute(root,"AmountSumOther",amountSumOther.toString());
		}
		if(amountSumTip!=null) {
			setAttribute(root,"AmountSumTip",amountSumTip.toString());
		}
		if(ngvUsedFlag!=null) {
			setAttribute(root,"NGVUsedFlag",(ngvUsedFlag) ? "1" : "0");
		}
		return root;
	}
	
	public String getAid() {
		return aid;
	}
	public Long getAmountSum() {
		return amountSum;
	}
	public Long getAmountSumOther() {
		return amountSumOther;
	}
	public Long getAmountSumTip() {
		return amountSumTip;
	}
	public Long getCount() {
		return count;
	}
	public Boolean getDccFlag() {
		return dccFlag;
	}
	public Long getMarkup() {
		return markup;
	}
	public Long getMarkupExponent() {
		return markupExponent;
	}
	public String getTransactionType() {
		return transactionType;
	}

	private String aid = null;
	private Boolean dccFlag = null;
	private String transactionType = null;
	private Long count = null;
	private Long markup = null;
	private Long markupExponent = null;
	private Long amountSum = null;
	private Long amountSumOther = null;
	private Long amountSumTip = null;
	private Boolean ngvUsedFlag = null;

}
