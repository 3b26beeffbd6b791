/*
 * Holds its own copy of a list of parameter maps, or null when given null.
 */
package app.payment.data;

import java.util.ArrayList;
import java.util.List;

public class EntryList {
  private final List<ParameterMap> entries;

  public EntryList(List<ParameterMap> entries) {
    if (entries != null) {
      this.entries = new ArrayList<>(entries);
    } else {
      this.entries = null;
    }
  }

}
