/*
 * Top-level parse of a payment result. The constructor copies scalar children by cast and hands
 * each nested child to the matching type's constructor, which parses its own subtree the same way.
 * toNode rebuilds a "paymentOutput" node in the same field order and skips null fields.
 * amountOfMoney is the only child taken without a presence check, so it is required and all others
 * are optional. Only the card-specific output has a getter.
 */
package payment.output;

import xml.Node;
import xml.NodeAdapter;

public class PaymentOutput extends NodeAdapter{
	private AmountOfMoney amountOfMoney = null;
	private String merchantParameters = null;
	private References references = null;
	private Long amountPaid = null;
	private Customer customer = null;
	private CardPaymentMethodSpecificOutput cardPaymentMethodSpecificOutput = null;
	private MobilePaymentMethodOutput mobilePaymentMethodSpecificOutput = null;
	private String paymentMethod = null;
	private RedirectPaymentMethodOutput redirectPaymentMethodSpecificOutput = null;
	private SepaDirectDebitPaymentMethodSpecificOutput sepaDirectDebitPaymentMethodSpecificOutput = null;
	private String status = null;
	private StatusOutput statusOutput = null;
	private String id = null;
	
	public PaymentOutput(Node node){
		// AmountOfMoney is parsed first and unguarded, so a node lacking amountOfMoney cannot be
		// parsed here. Every other child may be missing.
		this.amountOfMoney = new AmountOfMoney(getChild(node, "amountOfMoney"));
		if(hasChild(node, "merchantParameters")) this.merchantParameters = (String) getChild(node, "merchantParameters").getValue();
		if(hasChild(node, "references")) this.references = new References(getChild(node, "references"));
		// amountPaid must arrive as a Long value in the node; the cast rejects any other numeric
		// type.
		if(hasChild(node, "amountPaid")) this.amountPaid = (Long) getChild(node, "amountPaid").getValue();
		if(hasChild(node, "customer")) this.customer = new Customer(getChild(node, "customer"));
		// The card, mobile, redirect and SEPA method outputs are each checked on their own. A node
		// carrying several of them at once is accepted, and every one that is present is kept.
		if(hasChild(node, "cardPaymentMethodSpecificOutput")) this.cardPaymentMethodSpecificOutput = new CardPaymentMethodSpecificOutput(getChild(node, "cardPaymentMethodSpecificOutput"));
		if(hasChild(node, "mobilePaymentMethodSpecificOutput")) this.mobilePaymentMethodSpecificOutput = new MobilePaymentMethodOutput(getChild(node, "mobilePaymentMethodSpecificOutput"));
		if(hasChild(node, "paymentMethod")) this.paymentMethod = (String) getChild(node, "paymentMethod").getValue();
		if(hasChild(node, "redirectPaymentMethodSpecificOutput")) this.redirectPaymentMethodSpecificOutput = new RedirectPaymentMethodOutput(getChild(node, "redirectPaymentMethodSpecificOutput"));
		if(hasChild(node, "sepaDirectDebitPaymentMethodSpecificOutput")) this.sepaDirectDebitPaymentMethodSpecificOutput = new SepaDirectDebitPaymentMethodSpecificOutput(getChild(node, "sepaDirectDebitPaymentMethodSpecificOutput"));
		if(hasChild(node, "status")) this.status = (String) getChild(node, "status").getValue();
		if(hasChild(node, "statusOutput")) this.statusOutput = new StatusOutput(getChild(node, "statusOutput"));
		if(hasChild(node, "id")) this.id = (String) getChild(node, "id").getValue();
	}
	
	@Override
	public Node toNode() {
		Node node = new Node("paymentOutput");
		// Field order here matches the constructor's read order. The rebuilt node therefore lists
		// its children in this fixed sequence, whatever their order in the input.
		this.addChild(node, "amountOfMoney", amountOfMoney);
		if(this.merchantParameters != null) this.addValue(node, "merchantParameters", this.merchantParameters);
		if(this.references != null) this.addChild(node, "references", this.references);
		if(this.amountPaid != null) this.addValue(node, "amountPaid", this.amountPaid);
		if(this.customer != null) this.addChild(node, "customer", this.customer);
		if(this.cardPaymentMethodSpecificOutput != null) this.addChild(node, "cardPaymentMethodSpecificOutput", this.cardPaymentMethodSpecificOutput);
		if(this.mobilePaymentMethodSpecificOutput!= null) this.addChild(node, "mobilePaymentMethodSpecificOutput", this.mobilePaymentMethodSpecificOutput);
		if(this.paymentMethod != null) this.addValue(node, "paymentMethod", this.paymentMethod);
		if(this.redirectPaymentMethodSpecificOutput != null) this.addChild(node, "redirectPaymentMethodSpecificOutput", this.redirectPaymentMethodSpecificOutput);
		if(this.sepaDirectDebitPaymentMethodSpecificOutput !=null) this.addChild(node, "sepaDirectDebitPaymentMethodSpecificOutput", this.sepaDirectDebitPaymentMethodSpecificOutput);
		if(this.status != null) this.addValue(node, "status", this.status);
		if(this.statusOutput != null) this.addChild(node, "statusOutput", this.statusOutput);
		if(this.id != null) this.addValue(node, "id", this.id);
		return node;
	}
	
	/**
	 * Returns null when the parsed node had no cardPaymentMethodSpecificOutput child.
	 */
	public CardPaymentMethodSpecificOutput getCardPaymentMethodSpecificOutput(){
		return this.cardPaymentMethodSpecificOutput;
	}
}
