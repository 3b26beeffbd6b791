/*
 * Models a loyalty line item. The element constructor fills fields from the ItemId and
 * ProdDescription attributes and from six optional child elements, each parsed by its own class.
 * toElement writes the non-null fields back, attributes first and then children in the same order.
 * Parsed values are read through the getters.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

/**
 * One item of a loyalty message, read from or written as talteza:LoyaltyItem. Each absent attribute
 * or child leaves its field null, and null fields are omitted on output.
 */
public class LoyaltyItem extends ElementAdapter {

  /**
   * code that identifies the product
   */
  private String itemId = null;
  /**
   * Product description taken from the ProdDescription attribute.
   */
  private String prodDescription = null;
  private Amount amount = null;
  private ItemQuantity itemQuantity = null;
  private AmountTotal amountTotal = null;
  private LoyaltyDiscountList loyaltyDiscountList = null;
  private LoyaltyCouponList loyaltyCouponList = null;
  /**
   * Set only by the element constructor and written by toElement, and no getter returns it.
   */
  private DisplayProductInfo displayProductInfo = null;

  /**
   * Leaves every field null. Since this class has no setters, toElement then yields a bare
   * talteza:LoyaltyItem element.
   */
  public LoyaltyItem() {
  }

  /**
   * Each child is looked up by its prefixed name. A missing child leaves its field null instead of
   * producing an empty object.
   */
  public LoyaltyItem(XmlElement itemElement) {
    if (hasAttribute(itemElement, "ItemId")) {
      itemId = getAttribute(itemElement, "ItemId");
    }
    if (hasAttribute(itemElement, "ProdDescription")) {
      prodDescription = getAttribute(itemElement, "ProdDescription");
    }
    // An item can carry a unit amount, a quantity and a total side by side, and none of them is
    // derived from the others here.
    if (hasChild(itemElement, "talteza:Amount")) {
      amount = new Amount(getChild(itemElement, "talteza:Amount"));
    }
    if (hasChild(itemElement, "talteza:ItemQuantity")) {
      itemQuantity = new ItemQuantity(getChild(itemElement, "talteza:ItemQuantity"));
    }
    if (hasChild(itemElement, "talteza:AmountTotal")) {
      amountTotal = new AmountTotal(getChild(itemElement, "talteza:AmountTotal"));
    }
    if (hasChild(itemElement, "talteza:LoyaltyDiscountList")) {
      loyaltyDiscountList = new LoyaltyDiscountList(getChild(itemElement, "talteza:LoyaltyDiscountList"));
    }
    if (hasChild(itemElement, "talteza:LoyaltyCouponList")) {
      loyaltyCouponList = new LoyaltyCouponList(getChild(itemElement, "talteza:LoyaltyCouponList"));
    }
    if (hasChild(itemElement, "talteza:DisplayProductInfo")) {
      displayProductInfo = new DisplayProductInfo(getChild(itemElement, "talteza:DisplayProductInfo"));
    }
  }

  @Override
  public XmlElement toElement() {
    // Unlike the request and response roots, this element gets no xmlns:talteza attribute.
    final XmlElement itemElement = new XmlElement("talteza:LoyaltyItem");
    if (itemId != null) {
      setAttribute(itemElement, "ItemId", itemId);
    }
    if (prodDescription != null) {
      setAttribute(itemElement, "ProdDescription", prodDescription);
    }
    if (amount != null) {
      addChild(itemElement, "talteza:Amount", amount);
    }
    if (itemQuantity != null) {
      addChild(itemElement, "talteza:ItemQuantity", itemQuantity);
    }
    if (amountTotal != null) {
      addChild(itemElement, "talteza:AmountTotal", amountTotal);
    }
    if (loyaltyDiscountList != null) {
      addChild(itemElement, "talteza:LoyaltyDiscountList", loyaltyDiscountList);
    }
    if (loyaltyCouponList != null) {
      addChild(itemElement, "talteza:LoyaltyCouponList", loyaltyCouponList);
    }
    if (displayProductInfo != null) {
      addChild(itemElement, "talteza:DisplayProductInfo", displayProductInfo);
    }
    return itemElement;
  }

  /**
   * The getters return the stored objects, not copies, and null for any part missing from the
   * parsed element.
   */
  public Amount getAmount() {
    return amount;
  }

  public AmountTotal getAmountTotal() {
    return amountTotal;
  }

  public String getItemId() {
    return itemId;
  }

  public ItemQuantity getItemQuantity() {
    return itemQuantity;
  }

  public LoyaltyCouponList getLoyaltyCouponList() {
    return loyaltyCouponList;
  }

  public LoyaltyDiscountList getLoyaltyDiscountList() {
    return loyaltyDiscountList;
  }

  public String getProdDescription() {
    return prodDescription;
  }

}
