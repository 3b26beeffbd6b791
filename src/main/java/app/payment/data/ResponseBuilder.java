/*
 * Gathers response parts by mutation: timestamp, reference and header start null until set, and
 * getAmounts returns the builder's own list, so callers append amounts directly.
 */
package app.payment.data;

import java.util.ArrayList;
import java.util.List;

public class ResponseBuilder{
  private List<Amount> amounts = new ArrayList<>();

  private Timestamp timestamp = null;

  private String reference = null;

  private String header = null;

  public List<Amount> getAmounts(){
    return amounts;
  }

  public void setTimestamp(Timestamp timestamp){
    this.timestamp = timestamp;
  }

  public void setReference(String reference){
    this.reference = reference;
  }

  public void setHeader(String header){
    this.header = header;
  }
}
