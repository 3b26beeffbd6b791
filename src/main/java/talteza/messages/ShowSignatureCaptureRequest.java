/*
 * Builds an outgoing talteza:Request that asks for a signature capture dialog. The constructor
 * presets the function group and function, and the setters can change them or add a sequence
 * number. toElement writes the namespace declaration and then only the non-null attributes and
 * children. The keyed accessors expose function, function group and sequence number.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

public class ShowSignatureCaptureRequest extends KeyedElementAdapter {

  private String functionGroup = null;
  private String function = null;
  private Long sequenceNumber = null;
  private SignatureData signatureData = null;
  private BrandBar brandBar = null;

  /** Sets the fixed function group and function of this request. */
  public ShowSignatureCaptureRequest() {
    // Presets both attributes, so a new instance already serialises them without any setter call.
    setFunctionGroup("Dialog");
    setFunction("ShowSignatureCapture");
  }


  /** Creates a "Request" element. */
  @Override
  public XmlElement toElement() {
    // Builds a new element on each call from the current field values.
    XmlElement element = new XmlElement("talteza:Request");
    // Declares the talteza prefix on the root element so that its prefixed names and child names
    // resolve.
    setAttribute(element, "xmlns:talteza", "http://www.worldline.com/");
    if (functionGroup != null) setAttribute(element, "FunctionGroup", functionGroup);
    if (function != null) setAttribute(element, "Function", function);
    // Left out until setSequenceNumber is given a non-null value.
    if (sequenceNumber != null) setAttribute(element, "SequenceNumber", sequenceNumber.toString());
    if (signatureData != null) addChild(element, "talteza:SignatureData", signatureData);
    if (brandBar != null) addChild(element, "talteza:BrandBar", brandBar);

    return element;
  }


  /**
   * Key name maps to function and key value to function group, as in the other request types.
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
