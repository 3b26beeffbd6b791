/*
 * Pairs a parameter group with tag-to-value entries, copied into a new HashMap so later changes to
 * the caller's map do not show here; a null map throws NullPointerException.
 */
package app.payment.data;

import java.util.HashMap;
import java.util.Map;

import app.domain.DataTag;
import app.domain.ParameterGroup;

public class ParameterMap {
  private final ParameterGroup           source;
  private final Map<DataTag, String> values;

  public ParameterMap(ParameterGroup source, Map<DataTag, String> values) {
    this.source = source;
    this.values = new HashMap<>(values);
  }
}
