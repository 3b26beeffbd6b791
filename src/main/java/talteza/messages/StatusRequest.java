/*
 * Builds a status request. The constructor presets the function group and function, and the
 * setters may override them or add a sequence number and ECR data. toElement writes the values
 * that are set as attributes, plus an optional talteza:EcrData child.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Status request written as talteza:Request. The only child it can carry is talteza:EcrData.
 */
public class StatusRequest extends KeyedElementAdapter {

  /**
   * e.g. 'Status'
   */
  private String functionGroup = null;
  /**
   * e.g. 'SystemInformation'
   */
  private String function = null;
  /**
   * sequence number of the request
   */
  private Long sequenceNumber = null;
  /**
   * ECR data sent with the request
   */
  private EcrData ecrData = null;

  /**
   * Presets "Status" and "SystemInformation". sequenceNumber and ecrData stay null, so a fresh
   * instance writes only the namespace declaration and these two attributes.
   */
  public StatusRequest() {
    setFunctionGroup("Status");
    setFunction("SystemInformation");
  }

  @Override
  public XmlElement toElement() {
    final XmlElement requestElement = new XmlElement("talteza:Request");
    setAttribute(requestElement, "xmlns:talteza", "http://www.worldline.com/");
    if (functionGroup != null) {
      setAttribute(requestElement, "FunctionGroup", functionGroup);
    }
    if (function != null) {
      setAttribute(requestElement, "Function", function);
    }
    if (sequenceNumber != null) {
      setAttribute(requestElement, "SequenceNumber", sequenceNumber.toString());
    }
    if (ecrData != null) {
      addChild(requestElement, "talteza:EcrData", ecrData);
    }
    return requestElement;
  }

  /**
   * The key name is the function and the key value is the function group. getLongValue gives the
   * sequence number, which is null until it is set.
   */
  @Override
  public String getKeyName() {
    return function;
  }

  @Override
  public String getKeyValue() {
    return functionGroup;
  }

  @Override
  public Long getLongValue() {
    return sequenceNumber;
  }

  public void setEcrData(EcrData ecrData) {
    this.ecrData = ecrData;
  }

  public void setFunction(String function) {
    this.function = function;
  }

  public void setFunctionGroup(String functionGroup) {
    this.functionGroup = functionGroup;
  }

  public void setSequenceNumber(Long sequenceNumber) {
    this.sequenceNumber = sequenceNumber;
  }

}
