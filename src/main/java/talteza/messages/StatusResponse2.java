/*
 * Parses a terminal status response into typed fields and can serialise it again. The constructor
 * reads each attribute or child only when it is present, so absent items stay null and a caller
 * can tell "not reported" apart from a value. Numeric attributes become Long, flags become
 * Boolean, and nested display and card elements become their own adapter objects, while status
 * values stay as raw text. toElement writes the non-null fields back under the same names and
 * timestamp pattern. Function group, function and sequence number also serve as the keys.
 */
package talteza.messages;

import xml.DateTime;
import xml.KeyedElementAdapter;
import xml.XmlElement;

public class StatusResponse2 extends KeyedElementAdapter {
    private String functionGroup = null;
    private String function = null; 
    private Long sequenceNumber = null;
    private Long resultCode = null;
    private DateTime timeStamp = null;
    private DisplayContent displayContent = null;
    /**
     * These status strings are kept as the raw element text, with no check of their values.
     */
    private String cardReaderStatus = null;
    private String transactionStatus = null;
    private String connectionStatus = null;
    private String managementStatus = null;
    private String sleepModeStatus = null;
    private Boolean receiptInformation = null;
    private CardData cardData = null;
    private Boolean swUpdateAvailable = null;
    private String terminalId = null;

    public StatusResponse2(XmlElement elt) {
    	if(hasAttribute(elt, "FunctionGroup"))
    		functionGroup = getAttribute(elt, "FunctionGroup");
    	
    	if(hasAttribute(elt, "Function"))
    		function = getAttribute(elt, "Function");
    	
    	// An empty attribute yields 0 instead of null, so SequenceNumber="" gives 0 and "7" gives
    	// 7; text that is not a number makes Long.parseLong throw.
    	if(hasAttribute(elt, "SequenceNumber"))
    		sequenceNumber = !getAttribute(elt,"SequenceNumber").isEmpty() ? Long.parseLong(getAttribute(elt, "SequenceNumber")) : 0L;
    	
    	if(hasAttribute(elt, "ResultCode"))
    		resultCode = !getAttribute(elt,"ResultCode").isEmpty() ? Long.parseLong(getAttribute(elt, "ResultCode")) : 0L;
	
    	// Parsed with the same pattern that toElement formats with, so a timestamp read here is
    	// written back in that form.
    	if(hasAttribute(elt, "TimeStamp"))
    		this.timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getAttribute(elt, "TimeStamp"));
    	if(hasChild(elt, "talteza:DisplayContent"))
    		this.displayContent = new DisplayContent(getChild(elt, "talteza:DisplayContent"));
    	if(hasChild(elt, "talteza:CardReaderStatus"))
    		this.cardReaderStatus = getChild(elt, "talteza:CardReaderStatus").getText();
    	if(hasChild(elt, "talteza:TransactionStatus"))
    		this.transactionStatus = getChild(elt, "talteza:TransactionStatus").getText();
    	if(hasChild(elt, "talteza:ConnectionStatus"))
    		this.connectionStatus = getChild(elt, "talteza:ConnectionStatus").getText();
    	if(hasChild(elt, "talteza:ManagementStatus"))
    		this.managementStatus = getChild(elt, "talteza:ManagementStatus").getText();
    	if(hasChild(elt, "talteza:SleepModeStatus"))
    		this.sleepModeStatus = getChild(elt, "talteza:SleepModeStatus").getText();
    	// Only the exact text 1 gives true; 0, true or any other text gives false, so a present
    	// element always sets the field.
    	if(hasChild(elt, "talteza:ReceiptInformation"))
    		this.receiptInformation = getChild(elt, "talteza:ReceiptInformation").getText().equals("1");
    	if(hasChild(elt, "talteza:CardData"))
    		this.cardData = new CardData(getChild(elt, "talteza:CardData"));
    	// Follows the same 1-only rule as ReceiptInformation.
    	if(hasChild(elt, "talteza:SwUpdateAvailable"))
    		this.swUpdateAvailable = getChild(elt, "talteza:SwUpdateAvailable").getText().equals("1");
    	if(hasChild(elt, "talteza:TerminalId"))
    		this.terminalId = getChild(elt, "talteza:TerminalId").getText();
    }

    @Override
    public XmlElement toElement() {
    	// Children are emitted in this fixed order whatever order they had in the parsed element.
    	XmlElement root = new XmlElement("talteza:Response");
    	
    	setAttribute(root, "xmlns:talteza", "http://www.worldline.com/");
    	if(functionGroup != null)
    		setAttribute(root, "FunctionGroup", functionGroup);
    	if(function != null)
    		setAttribute(root, "Function", function);
    	if(sequenceNumber != null)
    		setAttribute(root, "SequenceNumber", sequenceNumber.toString());
    	if(resultCode != null)
    		setAttribute(root, "ResultCode", resultCode.toString());
    	if(timeStamp != null)
    		setAttribute(root, "TimeStamp", timeStamp.format("yyyyMMdd'T'HHmmssZ"));
    	if(displayContent != null)
    		addChild(root, "talteza:DisplayContent", displayContent);
    	if(cardReaderStatus != null)
    		addTextChild(root, "talteza:CardReaderStatus", cardReaderStatus);
    	if(transactionStatus != null)
    		addTextChild(root, "talteza:TransactionStatus", transactionStatus);
    	if(connectionStatus != null)
    		addTextChild(root, "talteza:ConnectionStatus", connectionStatus);
    	if(managementStatus != null)
    		addTextChild(root, "talteza:ManagementStatus", managementStatus);
    	if(sleepModeStatus != null)
    		addTextChild(root, "talteza:SleepModeStatus", sleepModeStatus);
    	// Booleans are written as 1 or 0, matching what the constructor reads; a flag parsed from
    	// text such as true comes back as 0.
    	if(receiptInformation != null)
    		addTextChild(root, "talteza:ReceiptInformation", receiptInformation ? "1" : "0");
    	if(cardData != null)
    		addChild(root, "talteza:CardData", cardData);
    	if(swUpdateAvailable != null)
    		addTextChild(root, "talteza:SwUpdateAvailable", swUpdateAvailable ? "1" : "0");
    	if(terminalId != null)
    		addTextChild(root, "talteza:TerminalId", terminalId);
    	return root;
    }

    @Override
    public String getKeyValue() {
    	return functionGroup;
    }
	
    @Override
    public String getKeyName() {
    	return function;
    }

    @Override
    public Long getLongValue() {
    	return sequenceNumber;
    }

    /**
     * Each getter returns null when the matching item was absent from the parsed response.
     */
    public CardData getCardData() {
    	return cardData;
    }

    public String getCardReaderStatus() {
    	return cardReaderStatus;
    }

    public String getConnectionStatus() {
    	return connectionStatus;
    }

    public DisplayContent getDisplayContent() {
    	return displayContent;
    }

    public String getManagementStatus() {
    	return managementStatus;
    }

    public Boolean getReceiptInformation() {
    	return receiptInformation;
    }

    public String getSleepModeStatus() {
    	return sleepModeStatus;
    }

    public Boolean getSwUpdateAvailable() {
    	return swUpdateAvailable;
    }

    public String getTransactionStatus() {
    	return transactionStatus;
    }
}
