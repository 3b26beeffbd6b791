/*
 * Pairs a label with a read-only view of a string list; the list passed in must be non-null, and
 * later changes to it show through.
 */
package app.payment.data;

import java.util.Collections;
import java.util.List;

public class LabeledList{
  private final String label;

  private final List<String> items;

  public LabeledList(List<String> items, String label){
    this.items = Collections.unmodifiableList(items);
    this.label = label;
  }

  public String getLabel(){
    return label;
  }

  public List<String> getItems(){
    return items;
  }
}
