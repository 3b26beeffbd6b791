/*
 * Holds an amount and a currency code. It is built either empty, for use with the setters, or from
 * a parsed node, and toNode writes both keys back under amountOfMoney.
 */
package payment.output;

import xml.Node;
import xml.NodeAdapter;

public class AmountOfMoney extends NodeAdapter {
	private Long amount = null;
	private String currencyCode = null;

	public AmountOfMoney() {}
	
	public AmountOfMoney(Node amountOfMoney) {
		// Neither child is guarded by hasChild. The amount must be a non-null Long, or the cast or
		// the unboxing throws, and currencyCode must be a String.
		amount = ((Long) getChild(amountOfMoney, "amount").getValue()).longValue();
		currencyCode = (String) getChild(amountOfMoney, "currencyCode").getValue();
	}

	@Override
	public Node toNode() {
		Node node = new Node("amountOfMoney");
		
		putValue(node, "amount", amount);
		putValue(node, "currencyCode", currencyCode);
		
		return node;
	}

	public Long getAmount() {
		return amount;
	}
	
	public String getCurrencyCode() {
		return currencyCode;
	}
	
	public void setAmount(Long amount) {
		this.amount = amount;
	}
	
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	
}
