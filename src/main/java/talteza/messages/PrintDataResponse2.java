/*
 * Holds a received talteza:Response carrying optional print data and a HasMoreReceipts flag, along
 * with the usual FunctionGroup, Function, SequenceNumber, ResultCode and TimeStamp attributes. The
 * constructor reads them once from the source element, and toElement rebuilds an element from the
 * non-null fields. The flag is a Boolean with three states: null when the child is missing,
 * otherwise true or false. Callers read the print data and the flag through the getters.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Instances of the class <code>PrintDataResponse2</code> represent a
 * <code>&lt;talteza:Response&gt;</code> message carrying print data and a flag
 * telling whether more receipts follow.
 *
 * <br><br><h3>Structure:</h3>
 * <code>
 *
 * &lt;!ELEMENT talteza:Response ( talteza:PrintData?, talteza:HasMoreReceipts? )&gt;
 * &lt;!ATTLIST talteza:Response
 *           <b>FunctionGroup</b>
 *           <b>Function</b>
 *           <b>SequenceNumber</b>
 *           <b>ResultCode</b>
 *           <b>TimeStamp</b>
 * </code>
 */

public class PrintDataResponse2 extends KeyedElementAdapter
{
	// **************************************************************************************
	// Message Members
	// **************************************************************************************

	private String   functionGroup;
	private String   function;
	private Long	 sequenceNumber;
	private Long     resultCode;
	private DateTime timeStamp;
	private PrintData printData;
	/**
	 * Null if talteza:HasMoreReceipts was absent; otherwise it records whether the child's text
	 * was exactly "1".
	 */
	private Boolean hasMoreReceipts;

	
	// **************************************************************************************
	// Class Constructors
	// **************************************************************************************
	
	public PrintDataResponse2(final XmlElement source)
	{
		
		// attributes
		functionGroup  = null;
		function      = null;
		sequenceNumber = null;
		resultCode = null;
		timeStamp  = null;
		// child elements
		printData = null;
		hasMoreReceipts = null;
		
		if (hasValue(source,"FunctionGroup")) functionGroup = getValue(source,"FunctionGroup");
		if (hasValue(source,"Function"))     function = getValue(source,"Function");
		// An empty attribute gives 0L, and non-numeric text makes Long.parseLong throw
		// NumberFormatException. ResultCode on the next line follows the same rule.
		if (hasValue(source,"SequenceNumber")) sequenceNumber = getValue(source,"SequenceNumber").isEmpty() ? 0L : Long.parseLong(getValue(source,"SequenceNumber"));
		if (hasValue(source,"ResultCode")) resultCode = getValue(source,"ResultCode").isEmpty() ? 0L : Long.parseLong(getValue(source,"ResultCode"));
		if (hasValue(source,"TimeStamp"))  timeStamp  = new DateTime("yyyyMMdd'T'HHmmssZ", getValue(source,"TimeStamp"));
		if (hasElement(source,"talteza:PrintData")) printData = new PrintData (getElement(source,"talteza:PrintData"));
		// Only the exact text "1" gives true. "0", "true", " 1" or any other text gives false.
		if (hasElement(source,"talteza:HasMoreReceipts")) hasMoreReceipts = getElement(source,"talteza:HasMoreReceipts").getText().equals("1") ? true : false;
	}

	 // **************************************************************************************
	 // ElementAdapter Members (XML representation)
	 // **************************************************************************************

	 /**
	  * This method composes an <code>XmlElement</code> containing all attributes and
	  * child elements evaluated for this talteza message.
	  *
	  * @return the <code>PrintDataResponse2</code> element
	  */
	 @Override
	 public XmlElement toElement()
	 {
	 	final XmlElement  taltezaXmlElement;

	 	// compose the <talteza:Response>
	 	taltezaXmlElement = new XmlElement("talteza:Response");
	 	addAttribute(taltezaXmlElement, "xmlns:talteza", "http://www.payment-terminal.example/");
	 	if (functionGroup != null) addAttribute(taltezaXmlElement, "FunctionGroup", functionGroup);
	 	if (function != null)      addAttribute(taltezaXmlElement, "Function", function);
	 	if (sequenceNumber != null) addAttribute(taltezaXmlElement, "SequenceNumber", sequenceNumber.toString());
	 	if (resultCode != null) addAttribute (taltezaXmlElement, "ResultCode", resultCode.toString());
	 	if (timeStamp != null)  addAttribute (taltezaXmlElement, "TimeStamp", timeStamp.format("yyyyMMdd'T'HHmmssZ"));
	 	if (printData != null) addElement(taltezaXmlElement,"talteza:PrintData",printData);
	 	// Written back as "1" or "0", so a source text such as "yes" is read as false and
	 	// rewritten as "0".
	 	if (hasMoreReceipts != null) addText(taltezaXmlElement,"talteza:HasMoreReceipts", hasMoreReceipts ? "1" : "0");

	 	return taltezaXmlElement;
	 }

	 // **************************************************************************************
	 // KeyedElementAdapter (functionGroup, Function; SequenceNumber)
	 // **************************************************************************************

	 @Override
	 public String getKeyName()
	 {
	 	// The key name is Function and the key value is FunctionGroup.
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
	 
	 /**
	  * Check for null before unboxing, since an absent flag stays null.
	  */
	 public Boolean getHasMoreReceipts()
	 {
		 return hasMoreReceipts;
	 }
	 
	 public PrintData getPrintData()
	 {
		 return printData;
	 }
}
