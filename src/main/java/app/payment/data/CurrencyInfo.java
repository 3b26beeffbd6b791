/*
 * Immutable pair of a currency and its currency type, used only for display through toString.
 */
package app.payment.data;

import app.domain.Currency;
import app.domain.CurrencyType;

public class CurrencyInfo {
	private final Currency currency;
	private final CurrencyType type;

	public CurrencyInfo(Currency currency, CurrencyType type)
	{
		this.currency = currency;
		this.type = type;
	}

	@Override
	public String toString()
	{
		return this.getClass().getCanonicalName() + "(" +
				"currency=" + currency +
				" type=" + type +
		       ")";
	}
}
