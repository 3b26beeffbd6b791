/*
 * Builds a cancel notification whose function group and function are preset by the constructor and
 * reported by the key getters. toElement writes the keys and two optional flags under a
 * notification element. Only non-null fields are written, with the header texts first and the
 * flags after.
 */
package talteza.messages;

import xml.KeyedElementAdapter;
import xml.XmlElement;

/**
 * Cancel notification written as a talteza:Notification element. It carries no sequence number and
 * does not override getLongValue.
 */
public class CancelNotification extends KeyedElementAdapter {

	// ========================================================================
	// Instance variables
	// ========================================================================

	private String functionGroup = null;
	private String function = null;
	private Boolean retainCardFlag = null;
	private Boolean silentFlag = null;

	// ========================================================================
	// Constructors
	// ========================================================================

	public CancelNotification()
	{
		// These defaults make getKeyValue return "NonFinTransaction" and getKeyName return
		// "Cancel" until a setter changes them.
		setFunctionGroup("NonFinTransaction");
		setFunction("Cancel");
	}

	// ========================================================================
	// Methods
	// ========================================================================

	@Override
	public XmlElement toElement() {
		XmlElement element = new XmlElement("talteza:Notification");
		// Binds the talteza prefix used by the prefixed flag elements below.
		addText(element, "xmlns:talteza", "http://www.worldline.com/");

		if (functionGroup != null) {
			addText(element, "FunctionGroup", functionGroup);
		}

		if (function != null) {
			addText(element, "Function", function);
		}

		if (retainCardFlag != null) {
			// A true flag is written as "1" and false as "0"; a null flag writes nothing.
			addTextElement(element, "talteza:RetainCardFlag", retainCardFlag ? "1" : "0");
		}

		if (silentFlag != null) {
			addTextElement(element, "talteza:SilentFlag", silentFlag ? "1" : "0");
		}

		return element;
	}

	@Override
	public String getKeyName() {
		// Returns whatever the function field holds, so setFunction(null) makes this null and also
		// removes the Function child.
		return function;
	}

	@Override
	public String getKeyValue() {
		return functionGroup;
	}

	public void setFunction(String function)
	{
		this.function = function;
	}

	public void setFunctionGroup(String functionGroup)
	{
		this.functionGroup = functionGroup;
	}

}
