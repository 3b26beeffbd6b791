/*
 * Represents a general talteza:Response read from a received element. The constructor copies the
 * FunctionGroup, Function, SequenceNumber, ResultCode and TimeStamp attributes, plus the optional
 * error, native error, PpInfo, additional error list, print data and basket children, into fields.
 * toElement writes back only the non-null ones. Nested children are handed to their own classes'
 * element constructors, while the error message is kept as plain text. There are no setters, so
 * callers read the result code, error details and print data through the getters after
 * construction.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Instances of the class <code>FunctionResponse</code> represent a general
 * <code>&lt;talteza:Response&gt;</code> message with result code, time stamp and
 * optional error, print and basket information.
 *
 * <br><br><h3>Structure:</h3>
 * <code>
 *
 * &lt;!ELEMENT talteza:Response ( talteza:ErrorMessage?, talteza:NativeError?, talteza:PpInfo?, 
 *                               talteza:AdditionalErrorInfoList?, talteza:PrintData?, talteza:Basket? )&gt;
 * &lt;!ATTLIST talteza:Response
 *           <b>FunctionGroup</b>
 *           <b>Function</b>
 *           <b>SequenceNumber</b>
 *           <b>ResultCode</b>
 *           <b>TimeStamp</b>
 * </code>
 */

public class FunctionResponse extends KeyedElementAdapter
{
	// **************************************************************************************
	// Message Members
	// **************************************************************************************

	private String   			functionGroup;
	private String   			function;
	private Long	 			sequenceNumber;
	/**
	 * It is null when the ResultCode attribute is missing and 0 when the attribute is present but
	 * empty.
	 */
	private Long     			resultCode;
	private DateTime 			timeStamp;	
	/**
	 * Holds the text content of talteza:ErrorMessage, not an element object.
	 */
	private String   			errorMessage;
	private PpInfo				ppInfo;											
	private NativeError 		nativeError;		
	private ErrorInfoList 		additionalErrorInfoList; 											
	private PrintData			printData;	
	private Basket 				basket; 			
	
	// **************************************************************************************
	// Class Constructors
	// **************************************************************************************
	
	public FunctionResponse(final XmlElement source)
	{
		
		// attributes
		functionGroup 			 = null;
		function  				 = null;
		sequenceNumber 			 = null;
		resultCode 				 = null;
		timeStamp 				 = null;
		// child elements
		errorMessage 			 = null;
		nativeError 			 = null;
		ppInfo				 	 = null;		
		additionalErrorInfoList  = null;													
		printData 				 = null;
		basket 					 = null;
		
		
		// Each field was reset to null above, so a missing attribute or child simply leaves its
		// field null for the getters.
		if (hasValue(source,"FunctionGroup")) functionGroup = getValue(source,"FunctionGroup");
		if (hasValue(source,"Function")) function = getValue(source,"Function");
		if (hasValue(source,"SequenceNumber")) sequenceNumber = getValue(source,"SequenceNumber").isEmpty() ? 0L : Long.parseLong(getValue(source,"SequenceNumber"));
		// An empty ResultCode becomes 0L, so a caller cannot tell an empty attribute from an
		// explicit "0". Text such as "x" makes Long.parseLong throw NumberFormatException.
		if (hasValue(source,"ResultCode")) resultCode = getValue(source,"ResultCode").isEmpty() ? 0L : Long.parseLong(getValue(source,"ResultCode"));
		// Parsed with the same pattern that toElement formats with, so both places must change
		// together.
		if (hasValue(source,"TimeStamp")) timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getValue(source,"TimeStamp"));
		if (hasElement(source,"talteza:ErrorMessage")) errorMessage = getElement(source,"talteza:ErrorMessage").getText();		
		if (hasElement(source,"talteza:NativeError")) nativeError  = new NativeError(getElement(source,"talteza:NativeError"));
		if (hasElement(source,"talteza:PpInfo")) ppInfo = new PpInfo (getElement(source,"talteza:PpInfo"));		
		// The child named AdditionalErrorInfoList is parsed into an ErrorInfoList and is written
		// back under the same name.
		if (hasElement(source,"talteza:AdditionalErrorInfoList")) additionalErrorInfoList = new ErrorInfoList (getElement(source,"talteza:AdditionalErrorInfoList"));											
		if (hasElement(source,"talteza:PrintData")) printData = new PrintData (getElement(source,"talteza:PrintData"));
		if (hasElement(source,"talteza:Basket")) basket = new Basket (getElement(source,"talteza:Basket"));
	}

	 // **************************************************************************************
	 // ElementAdapter Members (XML representation)
	 // **************************************************************************************

	 @Override
	 public XmlElement toElement()
	 {
	 	final XmlElement  taltezaXmlElement;

	 	// compose the <talteza:Response>
	 	taltezaXmlElement = new XmlElement("talteza:Response");
	 	addAttribute(taltezaXmlElement, "xmlns:talteza", "http://www.payment-terminal.example/");
	 	if (functionGroup != null) addAttribute(taltezaXmlElement, "FunctionGroup", functionGroup);
	 	if (function != null) addAttribute(taltezaXmlElement, "Function", function);
	 	if (sequenceNumber != null) addAttribute(taltezaXmlElement, "SequenceNumber", sequenceNumber.toString());
	 	if (resultCode != null) addAttribute (taltezaXmlElement, "ResultCode", resultCode.toString());
	 	if (timeStamp != null) addAttribute (taltezaXmlElement, "TimeStamp", timeStamp.format("yyyyMMdd'T'HHmmssZ"));		
	 	// Children are written in the order error message, native error, PpInfo, additional error
	 	// list, print data, basket, which matches the structure description. Only non-null fields
	 	// appear.
	 	if (errorMessage != null) addText(taltezaXmlElement,"talteza:ErrorMessage",errorMessage);
	 	if (nativeError != null) addElement(taltezaXmlElement,"talteza:NativeError",nativeError);
	 	if (ppInfo != null) addElement(taltezaXmlElement,"talteza:PpInfo",ppInfo);	
	 	if (additionalErrorInfoList != null) addElement(taltezaXmlElement,"talteza:AdditionalErrorInfoList",additionalErrorInfoList);
	 	if (printData != null) addElement(taltezaXmlElement,"talteza:PrintData",printData);
	 	if (basket != null) addElement(taltezaXmlElement,"talteza:Basket",basket);

	 	return taltezaXmlElement;
	 }

	 // **************************************************************************************
	 // KeyedElementAdapter (functionGroup, Function; SequenceNumber)
	 // **************************************************************************************

	 @Override
	 public String getKeyName()
	 {
	 	// The key name is Function and the key value is FunctionGroup, mirroring the other
	 	// response classes.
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
	 	 	 
	public ErrorInfoList getAdditionalErrorInfoList()
	{
		return additionalErrorInfoList;
	}	 
	 
	public Basket getBasket()
	{
		return basket;
	}
	 
	public String getErrorMessage()
	{
		return errorMessage;
	} 
	 
	public NativeError getNativeError()
	{
		return nativeError;
	}
	 
	public PpInfo getPpInfo()
	{
		return ppInfo;
	} 		
	 
	public PrintData getPrintData()
	 {
		return printData;
	 }
	
	/**
	 * Null when the response carried no ResultCode attribute, so unboxing without a null check
	 * throws NullPointerException.
	 */
	public Long getResultCode()
	{
		return resultCode;
	}

	/**
	 * Returns the same value as getKeyName.
	 */
	public String getFunction()
	{
		return function;
	}
}
