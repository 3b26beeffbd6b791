/*
 * Mutable holder for one item's figures in a payment result: item id, description, quantity, pump
 * number, loyalty id, a Long auth result and several Amount values. Every field starts null and is
 * filled through setters. The copy constructor copies each field's reference, so a copy shares its
 * Amount, DiscountedAmount and CardInfo objects with the source. Several accessor pairs read and
 * write a field other than the one their name suggests, so map each accessor to its field before
 * changing any of them.
 */
package app.payment.data;

public class ItemDetails {
    public Amount getAmount() {
        return amount;
    }
    /**
     * Reads amountSurcharge, the same field setAmountDiscount writes; the amountDiscount field is
     * reached only through getFuelType and setFuelType.
     */
    public Amount getAmountDiscount() {
        return amountSurcharge;
    }

    /**
     * Returns the DiscountedAmount stored in amountDiscount; this is the only accessor pair typed
     * DiscountedAmount rather than Amount.
     */
    public DiscountedAmount getFuelType() {
        return amountDiscount;
    }

    public void setFuelType(DiscountedAmount value) {
        amountDiscount = value;
    }

    public Amount getTaxRate() {
        return amountTaxRate;
    }

    /**
     * Reads amountTaxBase, paired with setAmountSurcharge; no accessor reaches amountTaxBase under
     * its own name.
     */
    public Amount getAmountSurcharge() {
        return amountTaxBase;
    }
    public Amount getAmountTax() {
        return amountTax;
    }
    public Amount getAmountTotal() {
        return amountTotal;
    }
    public Long getAuthResult() {
        return authResult;
    }
    public String getItemId() {
        return itemId;
    }
    /**
     * The quantity accessors hold a CardInfo, not a number, because the itemQuantity field is
     * typed CardInfo.
     */
    public CardInfo getItemQuantity() {
        return itemQuantity;
    }
    public String getLoyaltyId() {
        return loyaltyId;
    }
    public Integer getPetrolPumpNumber() {
        return petrolPumpNumber;
    }
    public String getProdDescription() {
        return prodDescription;
    }

    public void setAmount(Amount value) {
        amount = value;
    }
    /**
     * Writes amountSurcharge, so a later getAmountDiscount returns this value.
     */
    public void setAmountDiscount(Amount value) {
        amountSurcharge = value;
    }
    public void setTaxRate(Amount value) {
        amountTaxRate = value;
    }
    /**
     * Writes amountTaxBase and leaves amountSurcharge untouched.
     */
    public void setAmountSurcharge(Amount value) {
        amountTaxBase = value;
    }
    public void setAmountTax(Amount value) {
        amountTax = value;
    }
    public void setAmountTotal(Amount value) {
        amountTotal = value;
    }
    public void setAuthResult(Long value) {
        authResult = value;
    }
    public void setItemId(String value) {
        itemId = value;
    }
    public void setItemQuantity(CardInfo value) {
        itemQuantity = value;
    }
    public void setLoyaltyId(String value) {
        loyaltyId = value;
    }
    public void setPetrolPumpNumber(Integer value) {
        petrolPumpNumber = value;
    }
    public void setProdDescription(String value) {
        prodDescription = value;
    }


    /**
     * Null here means "not set"; each getter returns null until its setter has run.
     */
    private Long authResult = null;
    private String itemId = null;
    private String loyaltyId = null;
    private Amount amount = null;

    private Amount amountTotal = null;
    private DiscountedAmount amountDiscount = null;
    private Amount amountTax = null;
    private Amount amountTaxRate = null;
    private Amount amountTaxBase = null;
    private Amount amountSurcharge = null;
    private CardInfo itemQuantity = null;
    private String prodDescription = null;
    private Integer petrolPumpNumber = null;

    /**
     * Copy constructor to build a ItemDetails which is a copy of the
             one provided as parameter.
     * @param itemDetails  of type ItemDetails
     */
    public ItemDetails(ItemDetails itemDetails) {
        // Reference copy: changing a shared Amount through the copy also changes the source. A
        // null argument throws NullPointerException at this first field access.
        this.authResult = itemDetails.authResult;
        this.itemId = itemDetails.itemId;
        this.loyaltyId = itemDetails.loyaltyId;
        this.amount = itemDetails.amount;
        this.amountTotal = itemDetails.amountTotal;
        this.amountDiscount = itemDetails.amountDiscount;
        this.amountTax = itemDetails.amountTax;
        this.itemQuantity = itemDetails.itemQuantity;
        this.prodDescription = itemDetails.prodDescription;
        this.amountTaxRate = itemDetails.amountTaxRate;
        this.amountTaxBase = itemDetails.amountTaxBase;
        this.amountSurcharge = itemDetails.amountSurcharge;
        this.petrolPumpNumber = itemDetails.petrolPumpNumber;
    }
    /** Default constructor creates an empty ItemDetails. */
    public ItemDetails() {
    }
    /**
     * Prints each field as name='value', with an unset field shown as null and Amount values
     * through their own toString. amountTaxRate, amountTaxBase and amountSurcharge are not
     * included.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("authResult='");
        sb.append(authResult);
        sb.append("' ");
        sb.append("itemId='");
        sb.append(itemId);
        sb.append("' ");
        sb.append("loyaltyId='");
        sb.append(loyaltyId);
        sb.append("' ");
        sb.append("amount='");
        sb.append(amount);
        sb.append("' ");
        sb.append("amountTotal='");
        sb.append(amountTotal);
        sb.append("' ");
        sb.append("amountDiscount='");
        sb.append(amountDiscount);
        sb.append("' ");
        sb.append("amountTax='");
        sb.append(amountTax);
        sb.append("' ");
        sb.append("itemQuantity='");
        sb.append(itemQuantity);
        sb.append("' ");
        sb.append("prodDescription='");
        sb.append(prodDescription);
        sb.append("' ");

        sb.append("petrolPumpNumber='");
        sb.append(petrolPumpNumber);
        sb.append("')");


        return sb.toString();
    }

}
