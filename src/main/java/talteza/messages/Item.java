/*
 * Represents one basket line that can be read from a parsed element or built with setters and
 * written back. The parsing constructor fills scalar fields from unprefixed children and hands
 * each prefixed amount or quantity child to its matching class. toElement walks the same fields in
 * the same order, so reading then writing keeps the set of present elements. Numeric texts become
 * Long, with an empty text read as 0. The getters return the stored objects themselves, so callers
 * share the nested instances with this item.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

/**
 * One basket line, parsed from and written to a talteza:Item element. Every field is optional:
 * absent elements stay null, and toElement writes only non-null fields, in the fixed order of its
 * blocks.
 */
public class Item extends ElementAdapter {
	
	/**
	 * Boxed so that null marks an absent ItemAuthResult; a parsed empty text becomes 0 instead.
	 */
	private Long itemAuthResult = null;
	private String itemId = null;
	private String prodDescription = null;
	private String loyaltyId = null;
	/**
	 * Each nested amount field holds its own parsed or caller-supplied object and is written
	 * through addElement under its prefixed name.
	 */
	private Amount amount = null;
	private AmountTotal amountTotal = null;
	private AmountDiscount amountDiscount = null;
	private AmountGross amountGross = null;
	private UnitAmountGross unitAmountGross = null;
	private UnitAmountDiscount unitAmountDiscount = null;
	private AmountTax amountTax = null;
	private ItemQuantity itemQuantity = null;
	/**
	 * Read and written last among the fields; it follows the same empty-to-zero rule as
	 * ItemAuthResult.
	 */
	private Long petrolPumpNumber = null;
		
	/**
	 * Leaves every field null, so toElement yields a bare talteza:Item until setters are called.
	 */
	public Item() {
		super();
	}

	// parse
	public Item(XmlElement parent)
	{
		if (hasChild(parent, "ItemAuthResult")) {
			// Empty text gives 0 and "3" gives 3. Non-numeric text makes Long.parseLong throw
			// NumberFormatException out of the constructor, so no Item is produced.
			itemAuthResult = (getChildText(parent, "ItemAuthResult").isEmpty() ? 0 : Long.parseLong(getChildText(parent, "ItemAuthResult")));
		}
		
		if (hasChild(parent, "ItemId")) {
			itemId = getChildText(parent, "ItemId");					
		}
		if (hasChild(parent, "ProdDescription")) {
			prodDescription = getChildText(parent, "ProdDescription");	
		}
		
		if (hasChild(parent, "LoyaltyId")) {
			loyaltyId = getChildText(parent, "LoyaltyId");		
		}
		
		// Prefixed children are checked with hasElement and read with getChild, while unprefixed
		// ones use hasChild and getChildText.
		if (hasElement(parent, "talteza:Amount")) {
			amount = new Amount(getChild(parent, "talteza:Amount"));
		}
		
		if (hasElement(parent, "talteza:AmountTotal")) {
			amountTotal = new AmountTotal(getChild(parent, "talteza:AmountTotal"));
		}
		
		if (hasElement(parent, "talteza:AmountDiscount")) {
			amountDiscount = new AmountDiscount(getChild(parent, "talteza:AmountDiscount"));
		}
		
		if (hasElement(parent, "talteza:AmountGross")) {
			amountGross = new AmountGross(getChild(parent, "talteza:AmountGross"));
		}
		
		if (hasElement(parent, "talteza:UnitAmountGross")) {
			unitAmountGross = new UnitAmountGross(getChild(parent, "talteza:UnitAmountGross"));
		}
		
		if (hasElement(parent, "talteza:UnitAmountDiscount")) {
			unitAmountDiscount = new UnitAmountDiscount(getChild(parent, "talteza:UnitAmountDiscount"));
		}
		
		if (hasElement(parent, "talteza:AmountTax")) {
			amountTax = new AmountTax(getChild(parent, "talteza:AmountTax"));
		}
		
		if (hasElement(parent, "talteza:ItemQuantity")) {
			itemQuantity = new ItemQuantity(getChild(parent, "talteza:ItemQuantity"));
		}
		
		if (hasChild(parent, "PetrolPumpNumber")) {
			// Same conversion as ItemAuthResult: "4" gives 4 and an empty text gives 0.
			petrolPumpNumber = (getChildText(parent, "PetrolPumpNumber").isEmpty() ? 0 : Long.parseLong(getChildText(parent, "PetrolPumpNumber")));
		}

	}
	
	// ========================================================================
	// Methods 
	// ========================================================================
	
	public void setAmountTotal(AmountTotal amountTotal) {
		// Stores the reference as given; null removes AmountTotal from the output.
		this.amountTotal = amountTotal;
	}
	
	public void setItemAuthResult(Long itemAuthResult) {
		this.itemAuthResult = itemAuthResult;
	}
	
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	
	public void setItemQuantity(ItemQuantity itemQuantity) {
		this.itemQuantity = itemQuantity;
	}
	
	public void setLoyaltyId(String loyaltyId) {
		this.loyaltyId = loyaltyId;
	}
	
	public void setPetrolPumpNumber(Long petrolPumpNumber) {
		this.petrolPumpNumber = petrolPumpNumber;
	}
	
	public void setProdDescription(String prodDescription) {
		this.prodDescription = prodDescription;
	}
	
	public void setUnitAmountDiscount(UnitAmountDiscount unitAmountDiscount) {
		this.unitAmountDiscount = unitAmountDiscount;
	}
	
	public void setUnitAmountGross(UnitAmountGross unitAmountGross) {
		this.unitAmountGross = unitAmountGross;
	}
	
	// create an XML element
	@Override
	public XmlElement toElement()
	{
		XmlElement parent = new XmlElement("talteza:Item");
		
		// Null fields are skipped one by one, so an item with only itemId set writes a single
		// ItemId child.
		if (itemAuthResult != null) {
			addText(parent, "ItemAuthResult", itemAuthResult.toString());
		}
		
		if (itemId != null) {
			addText(parent, "ItemId", itemId);
		}
		
		if (prodDescription != null) {
			addText(parent, "ProdDescription", prodDescription);
		}
		
		if (loyaltyId != null) {
			addText(parent, "LoyaltyId", loyaltyId);
		}

		// The nested amount elements follow the four text children, in the same order the parsing
		// constructor reads them.
		if (amount != null) {
			addElement(parent, "talteza:Amount", amount);
		}
		
		if (amountTotal != null) {
			addElement(parent, "talteza:AmountTotal", amountTotal);
		}
		
		if (amountDiscount != null) {
			addElement(parent, "talteza:AmountDiscount", amountDiscount);
		}

		if (amountGross != null) {
			addElement(parent, "talteza:AmountGross", amountGross);
		}
		
		if (unitAmountGross != null) {
			addElement(parent, "talteza:UnitAmountGross", unitAmountGross);
		}
		
		if (unitAmountDiscount != null) {
			addElement(parent, "talteza:UnitAmountDiscount", unitAmountDiscount);
		}

		if (amountTax != null) {
			addElement(parent, "talteza:AmountTax", amountTax);
		}
		
		if (itemQuantity != null) {
			addElement(parent, "talteza:ItemQuantity", itemQuantity);
		}
		
		if (petrolPumpNumber != null) {
			// Written as plain text after every nested element, so 4 becomes "4".
			addText(parent, "PetrolPumpNumber", petrolPumpNumber.toString());
		}
		
		return parent;
	}

	// get Amount
	public Amount getAmount() {
		// Returns the held instance, so changing it changes what toElement writes.
		return amount;
	}
	
	// get AmountDiscount
	public AmountDiscount getAmountDiscount() {
		return amountDiscount;
	}
	
	// get AmountGross
	public AmountGross getAmountGross() {
		return amountGross;
	}	

	// get AmountTax
	public AmountTax getAmountTax() {
		return amountTax;
	}
	
	// get AmountTotal
	public AmountTotal getAmountTotal() {
		return amountTotal;
	}
	
	// get ItemAuthResult
	public Long getItemAuthResult() {
		return itemAuthResult;
	}
	
	// get ItemId
	public String getItemId() {
		return itemId;
	}
	
	// get ItemQuantity
	public ItemQuantity getItemQuantity() {
		return itemQuantity;
	}
	
	// get LoyaltyId
	public String getLoyaltyId() {
		return loyaltyId;
	}

	// get PetrolPumpNumber
	public Long getPetrolPumpNumber() {
		return petrolPumpNumber;
	}
		
	// get ProdDescription
	public String getProdDescription() {
		return prodDescription;
	}
	
	// get UnitAmountDiscount
	public UnitAmountDiscount getUnitAmountDiscount() {
		return unitAmountDiscount;
	}
	
	// get UnitAmountGross
	public UnitAmountGross getUnitAmountGross() {
		return unitAmountGross;
	}
	
	/**
	 * This setter and the three below replace the nested object; passing null drops that element
	 * from toElement.
	 */
	public void setAmount(Amount amount) {
		this.amount = amount;
	}
	
	public void setAmountDiscount(AmountDiscount amountDiscount) {
		this.amountDiscount = amountDiscount;
	}
	
	public void setAmountGross(AmountGross amountGross) {
		this.amountGross = amountGross;
	}
	
	public void setAmountTax(AmountTax amountTax) {
		this.amountTax = amountTax;
	}
	
}
