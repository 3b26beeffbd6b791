/*
 * Holds one immutable set of totals for a card brand: brand name, payment protocol, card product
 * type, acquirer id, three transaction counts and a list of TransactionSummary entries. All values
 * are set once in the constructor and are only read back through toString, which prints every
 * field, including the nested totals list.
 */
package app.payment.data;

import app.domain.CardBrand;
import app.domain.InterfaceType;
import java.util.Collections;
import java.util.List;

public class BrandTotals {
	private final String         brandName;
	private final InterfaceType	 paymentProtocol;
	private final CardBrand		 cardProductType;
	private final long           acqId;
	private final int            count;
	private final int            countDcc;
	private final int            countForeign;
	/**
	 * Read-only view over the list passed to the constructor, not a copy.
	 */
	private final List<TransactionSummary> totals;

	public BrandTotals(String brandName, InterfaceType paymentProtocol, CardBrand cardProductType, long acqId, int count, int countDcc, int countForeign, List<TransactionSummary> totals)
	{
		this.brandName = brandName;
		this.paymentProtocol = paymentProtocol;
		this.cardProductType = cardProductType;
		this.acqId = acqId;
		this.count = count;
		this.countDcc = countDcc;
		this.countForeign = countForeign;
		// Collections.unmodifiableList throws NullPointerException on null, so callers must pass
		// an empty list rather than null; later changes made through the caller's own list still
		// show here.
		this.totals = Collections.unmodifiableList(totals);
	}

	@Override
	public String toString()
	{
		return this.getClass().getCanonicalName() + "(" +
		                                      "brandName='" + brandName + '\'' +
		                                      " paymentProtocol=" + paymentProtocol +
		                                      " cardProductType=" + cardProductType +
		                                      " acqId=" + acqId +
		                                      " count=" + count +
		                                      " countDcc=" + countDcc +
		                                      " countForeign=" + countForeign +
		                                      " totals=" + totals +
		             ")";
	}
}
