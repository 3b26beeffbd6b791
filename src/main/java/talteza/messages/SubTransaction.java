package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

/**
 * One sub-transaction of a request. It is write-only and built through the setters. Null fields
 * produce no attribute or child, so a fresh instance yields an empty talteza:SubTransaction element.
 */
public class SubTransaction extends ElementAdapter {

  /**
   * function of the sub-transaction
   */
  private String function = null;
  /**
   * transaction amounts and data related to a transaction
   */
  private Amount amount = null;
  private Long rate = null;
  private Long rateExponent = null;

  @Override
  public XmlElement toElement() {
    final XmlElement transactionDataElement = new XmlElement("talteza:SubTransaction");
    if (function != null) {
      setAttribute(transactionDataElement, "Function", function);
    }
    if (amount != null) {
      addChild(transactionDataElement, "talteza:Amount", amount);
    }
    if (rate != null) {
      setAttribute(transactionDataElement, "Rate", rate.toString());
    }
    if (rateExponent != null) {
      setAttribute(transactionDataElement, "RateExponent", rateExponent.toString());
    }
    return transactionDataElement;
  }

  public void setAmount(Amount amount) {
    this.amount = amount;
  }

  public void setFunction(String function) {
    this.function = function;
  }

  public void setRate(Long rate) {
    this.rate = rate;
  }

  public void setRateExponent(Long rateExponent) {
    this.rateExponent = rateExponent;
  }

}
