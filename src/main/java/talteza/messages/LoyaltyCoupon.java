/*
 * Maps a talteza:LoyaltyCoupon element whose text is the coupon index and whose attributes carry
 * an optional id, currency, exponent and rejection reason. The constructor parses these, toElement
 * writes them back, and plain getters and setters let callers build or inspect a coupon.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Coupon
 */
public class LoyaltyCoupon extends ElementAdapter {
  /**
   * Starts at 0, unlike the other fields, and toElement always writes it as the element text. A
   * coupon built with the no-argument constructor therefore serializes with index 0.
   */
  private Long couponIndex = 0L;
  private String couponId = null;
  private String currency = null;
  private Long exponent = null;
  private String couponRejectionReason = null;

  public LoyaltyCoupon() { }

  public LoyaltyCoupon(XmlElement element) {
    // Empty text yields 0 and digits are parsed, so text "3" gives index 3. Whitespace or any
    // other characters throw NumberFormatException.
    this.couponIndex = element.getText().isEmpty() ? 0 : Long.parseLong(element.getText());
    if (this.hasAttribute(element, "CouponId")) {
      this.couponId = this.getAttribute(element, "CouponId");
    }
    if (this.hasAttribute(element, "Currency")) {
      this.currency = this.getAttribute(element, "Currency");
    }
    if (this.hasAttribute(element, "Exponent")) {
      // Exponent follows the same rule, where empty means 0. An absent attribute leaves it null,
      // and toElement then omits it.
      this.exponent = Long.valueOf(this.getAttribute(element, "Exponent").isEmpty() ? 0 : Long.parseLong(this.getAttribute(element, "Exponent")));
    }
    if (this.hasAttribute(element, "CouponRejectionReason")) {
      this.couponRejectionReason = this.getAttribute(element, "CouponRejectionReason");
    }
  }

  @Override
  public XmlElement toElement() {
    XmlElement element = new XmlElement("talteza:LoyaltyCoupon");
    element.setText(this.couponIndex.toString());
    if (this.couponId != null) {
      this.setAttribute(element, "CouponId", this.couponId);
    }
    if (this.currency != null) {
      this.setAttribute(element, "Currency", this.currency);
    }
    if (this.exponent != null) {
      this.setAttribute(element, "Exponent", this.exponent.toString());
    }
    if (this.couponRejectionReason != null) {
      this.setAttribute(element, "CouponRejectionReason", this.couponRejectionReason);
    }
    return element;
  }

  public String getCouponId() {
    return this.couponId;
  }

  public String getCouponRejectionReason() {
    return this.couponRejectionReason;
  }

  public String getCurrency() {
    return this.currency;
  }

  public Long getExponent() {
    return this.exponent;
  }

  public Long getCouponIndex() {
    return this.couponIndex;
  }

  public void setCouponId(String arg) {
    this.couponId = arg;
  }

  public void setCouponRejectionReason(String arg) {
    this.couponRejectionReason = arg;
  }

  public void setCurrency(String arg) {
    this.currency = arg;
  }

  public void setExponent(Long arg) {
    this.exponent = arg;
  }

  public void setCouponIndex(Long arg) {
    this.couponIndex = arg;
  }
}
