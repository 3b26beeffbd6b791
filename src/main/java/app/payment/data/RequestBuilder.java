/*
 * Collects the parts of a request by mutation. Amount, tip, header, card info and reference start
 * null and are replaced by the setters. The two list getters return the builder's own ArrayLists,
 * so callers add receipt and print lines straight into them.
 */
package app.payment.data;

import java.util.ArrayList;
import java.util.List;

public class RequestBuilder{
  private List<DiscountedAmount2> receiptLines = new ArrayList<>();

  private List<ReceiptLine> printLines = new ArrayList<>();

  private CardInfo cardInfo = null;

  private Amount amount = null;

  private Amount tip = null;

  private String reference = null;

  private String header = null;

  public List<ReceiptLine> getPrintLines(){
    return printLines;
  }

  public List<DiscountedAmount2> getReceiptLines(){
    return receiptLines;
  }

  public void setAmount(Amount amount){
    this.amount = amount;
  }

  public void setTip(Amount tip){
    this.tip = tip;
  }

  public void setHeader(String header){
    this.header = header;
  }

  public void setCardInfo(CardInfo cardInfo){
    this.cardInfo = cardInfo;
  }

  public void setReference(String reference){
    this.reference = reference;
  }
}
