/*
 * Wraps a received talteza:Response element that carries features, a terminal id and log
 * providers. The constructor reads the attributes and children once. toElement writes them back,
 * skipping every null field, so reading and rewriting keeps which attributes and children are
 * present. The keyed accessors expose Function, FunctionGroup and SequenceNumber to whatever
 * lookup KeyedElementAdapter supports. There are no setters, so the content is fixed after
 * construction and callers only read it through the getters.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Instances of the class <code>FeaturesResponse</code> represent a
 * <code>&lt;talteza:Response&gt;</code> message carrying the features, the
 * terminal id and the log providers.
 *
 * <br><br><h3>Structure:</h3>
 * <code>
 *
 * &lt;!ELEMENT talteza:Response ( talteza:Features?, talteza:TerminalId?, talteza:LogProviders? )&gt;
 * &lt;!ATTLIST talteza:Response
 *           <b>FunctionGroup</b>
 *           <b>Function</b>
 *           <b>SequenceNumber</b>
 *           <b>ResultCode</b>
 *           <b>TimeStamp</b>
 * </code>
 */

public class FeaturesResponse extends KeyedElementAdapter
{
	// **************************************************************************************
	// Message Members
	// **************************************************************************************

	private String   functionGroup;
	private String   function;
	private Long	 sequenceNumber;

	/**
	 * Parsed from the ResultCode attribute. It is null when the attribute is absent and 0 when the
	 * attribute is present but empty.
	 */
	private Long     resultCode;
	private DateTime timeStamp;

	private Features    features;
	private String 		terminalId;										
	private LogProviders				  logProviders; 			
																
	// **************************************************************************************
	// Class Constructors
	// **************************************************************************************

	 public FeaturesResponse(final XmlElement source)
	 {
	 	// attributes
	 	functionGroup  = null;
	 	function       = null;
	 	sequenceNumber = null;

	 	resultCode = null;
	 	timeStamp  = null;

	 	features = null;
	 	terminalId = null;		
	 	logProviders = null; 					
	 	
	 	// Every field was set to null above, so each check below leaves its field null when the
	 	// source lacks that attribute or child.
	 	if (hasValue(source,"FunctionGroup"))     functionGroup  = getValue(source,"FunctionGroup");
	 	if (hasValue(source,"Function"))          function       = getValue(source,"Function");
	 	// An empty SequenceNumber reads as 0: "" gives 0L and "17" gives 17L. Non-numeric text
	 	// makes Long.parseLong throw NumberFormatException, which escapes the constructor.
	 	if (hasValue(source,"SequenceNumber"))    sequenceNumber = getValue(source,"SequenceNumber").isEmpty() ? 0L : Long.parseLong(getValue(source,"SequenceNumber"));
	 	if (hasValue(source,"ResultCode"))        resultCode     = getValue(source,"ResultCode").isEmpty() ? 0L : Long.parseLong(getValue(source,"ResultCode"));
	 	// The TimeStamp text is parsed with the same pattern that toElement formats with, so the
	 	// two must be changed together or the rewritten attribute will differ.
	 	if (hasValue(source,"TimeStamp"))         timeStamp 	 = new DateTime("yyyyMMdd'T'HHmmssZ", getValue(source,"TimeStamp"));

	 	// child elements
	 	if (hasElement (source, "talteza:Features")) features = new Features(getElement (source,"talteza:Features"));
	 	// The terminal id is kept as the element's raw text rather than wrapped in a message
	 	// class.
	 	if (hasElement (source, "talteza:TerminalId")) terminalId = getElement (source,"talteza:TerminalId").getText();
	 	if (hasElement(source,"talteza:LogProviders")) logProviders = new LogProviders (getElement(source,"talteza:LogProviders"));
	 }

	 // **************************************************************************************
	 // ElementAdapter Members (XML representation)
	 // **************************************************************************************

	 /**
	  * This method composes an <code>XmlElement</code> containing all attributes and
	  * child elements evaluated for this talteza message.
	  *
	  * @return the <code>FeaturesResponse</code> element
	  */
	 @Override
	 public XmlElement toElement()
	 {
	 	XmlElement  taltezaXmlElement;

	 	// compose the <talteza:Response>
	 	taltezaXmlElement = new XmlElement("talteza:Response");
	 	// The namespace declaration is written every time, even when every field is null.
	 	addAttribute(taltezaXmlElement, "xmlns:talteza", "http://www.payment-terminal.example/");
	 	if (functionGroup != null)  	addAttribute(taltezaXmlElement, "FunctionGroup", functionGroup);
	 	if (function != null)       	addAttribute(taltezaXmlElement, "Function", function);
	 	if (sequenceNumber != null) 	addAttribute(taltezaXmlElement, "SequenceNumber", sequenceNumber.toString());
	 	if (resultCode != null)     	addAttribute(taltezaXmlElement, "ResultCode", resultCode.toString());
	 	// Formatted with the pattern the constructor parsed with, keeping the round trip
	 	// consistent.
	 	if (timeStamp != null)      	addAttribute(taltezaXmlElement, "TimeStamp", timeStamp.format("yyyyMMdd'T'HHmmssZ"));
	 	if (features != null)			addElement(taltezaXmlElement, "talteza:Features",features);
	 	if (terminalId != null)     	addText(taltezaXmlElement, "talteza:TerminalId", terminalId);	
	 	if (logProviders != null)		addElement(taltezaXmlElement, "talteza:LogProviders",logProviders);	 	 
		
	 	return taltezaXmlElement;
	 }

	 // **************************************************************************************
	 // KeyedElementAdapter (functionGroup, Function; SequenceNumber)
	 // **************************************************************************************

	 @Override
	 public String getKeyName()
	 {
	 	// The key name is the Function attribute and the key value is FunctionGroup. Both are null
	 	// if the source lacked them.
	 	return function;
	 }

	 @Override
	 public String getKeyValue()
	 {
	 	return functionGroup;
	 }

	 @Override
	 public Long getLongValue()
	 {
	 	return sequenceNumber;
	 }

	 
	 // **************************************************************************************
	 // Basic Message Getter
	 // **************************************************************************************
	 
	 
	public Features getFeatures()
	{
		return features;
	}
	
	public LogProviders getLogProviders()
	{
		return logProviders;
	}
	 
	public String getTerminalId()
	{
		return terminalId;
	}
}
