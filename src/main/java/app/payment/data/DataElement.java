/*
 * Pairs an AdditionalDataType with a string value, both readable through getters; toString prints
 * the canonical class name with type and value, and a null shows as the word null.
 */
package app.payment.data;

import app.domain.AdditionalDataType;

public class DataElement{
  private AdditionalDataType type;

  private String value;

  public AdditionalDataType getType(){
    return type;
  }

  public String getValue(){
    return value;
  }

  @Override
  public String toString(){
    StringBuilder str = new StringBuilder();
    str.append(getClass().getCanonicalName());
    str.append("(");
    str.append("type=").append(type);
    str.append(" value=").append(value);
    str.append(")");

    return str.toString();
  }
}
