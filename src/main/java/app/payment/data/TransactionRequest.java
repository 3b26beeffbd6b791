/*
 * Mutable request object that collects the inputs for one transaction: user, amounts, a
 * TransactionData3 with extra parameters, merchant options, customer and additional data, basket,
 * tip and loyalty coupons. Callers fill it through setters, or by adding to the collections the
 * getters return, before passing it on.
 */
package app.payment.data;

import app.domain.LoyaltyField;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionRequest {
	private       Long                   userId             = null;
	private       Amount                 amount             = null;
	private       TransactionData3 	     transactionData 	= null;
	/**
	 * The four collection fields start as empty mutable collections, so their getters return
	 * non-null values unless a setter later stores null.
	 */
	private       List<DataElement>      merchantOptions	= new ArrayList<>();
	private       Map<LoyaltyField,String>customerData		= new HashMap<>();
	/**
	 * No setter exists for additionalInfo; entries are added to the map that getAdditionalInfo
	 * returns, which is the field itself.
	 */
	private       Map<Long,String>       additionalInfo		= new HashMap<>();
	/**
	 * These object fields stay null until set; basket, amountDiscount, amountOther and retainCard
	 * have no setters here, so they stay null.
	 */
	private       ItemsResult            basket             = null;
	private       DiscountedAmount		 amountDiscount    = null;
	private       Amount                 amountTip          = null;
	private       Amount                 amountOther        = null;
	private       Boolean			     retainCard         = null;
	private       List<ReceiptLine>      loyaltyCouponList  = new ArrayList<>();

	public Map<Long, String> getAdditionalInfo() {
		return additionalInfo;
	}

	public Amount getAmount() {
		return amount;
	}

	public DiscountedAmount getAmountDiscount() {
		return amountDiscount;
	}

	public Amount getAmountOther() {
		return amountOther;
	}

	public Amount getAmountTip() {
		return amountTip;
	}

	public ItemsResult getBasket() {
		return basket;
	}

	public Map<LoyaltyField, String> getCustomerData() {
		return customerData;
	}

	public List<ReceiptLine> getLoyaltyCouponList() {
		return loyaltyCouponList;
	}

	public List<DataElement> getMerchantOptions() {
		return merchantOptions;
	}

	public Boolean getRetainCard() {
		return retainCard;
	}

	public TransactionData3 getTransactionData() {
		return transactionData;
	}

	public Long getUserId() {
		return userId;
	}

	public void setAmount(Amount amount) {
		this.amount = amount;
	}

	public void setAmountTip(Amount amountTip) {
		this.amountTip = amountTip;
	}

	/**
	 * Stores the caller's map by reference, replacing the default empty map; passing null makes
	 * getCustomerData return null.
	 */
	public void setCustomerData(Map<LoyaltyField, String> customerData) {
		this.customerData = customerData;
	}

	/**
	 * Same by-reference rule as setCustomerData; the caller's list becomes this request's list.
	 */
	public void setMerchantOptions(List<DataElement> merchantOptions) {
		this.merchantOptions = merchantOptions;
	}

	public void setTransactionData(TransactionData3 transactionData) {
		this.transactionData = transactionData;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return this.getClass().getCanonicalName() + "(" +
				"userId=" + userId +
				" amount=" + amount +
				" transactionData=" + transactionData +
				" merchantOptions=" + merchantOptions +
				" customerData=" + customerData +
                " additionalInfo=" + additionalInfo +
				" basket=" + basket +
				" amountDiscount=" + amountDiscount +
				" amountTip=" + amountTip +
				" amountOther=" + amountOther +
				" retainCard=" + retainCard +
				" loyaltyCouponList=" + loyaltyCouponList +
		")";
	}
}
