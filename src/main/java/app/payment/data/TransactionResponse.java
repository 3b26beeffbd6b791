/*
 * Immutable result of a transaction: its type, the amounts involved (due, DCC, balance, tip,
 * cashback, surcharge), the TransactionRecord, card and print data, additional info and basket.
 * The constructor keeps most arguments as given but makes its own copies of the additional-info
 * map and the basket.
 */
package app.payment.data;

import app.domain.TransactionType;
import java.util.HashMap;
import java.util.Map;

public class TransactionResponse {
	private final TransactionType transactionType;
	private final Amount amount;
	private final Amount amountOther;
	private final Amount amountDue;
	private final RatedAmount amountDcc;
	private final Amount amountSaldo;
	private final TransactionRecord transactionInformation;
	private final String dccDisclaimer;
	private final CardData cardData;
	private final PrintData printData;
	private final Amount amountTip;
	private final Amount amountLoyaltyCashback;
	private final Map<Long,String> additionalInfo;
	private final ItemsResult basket;
	private final Amount amountSurcharge;

	/**
	 * The last four parameters come in a different order from the field declarations:
	 * additionalInfo and basket come before amountLoyaltyCashback and amountSurcharge. Two Amount
	 * parameters sit on either side, so a swap still compiles.
	 */
	public TransactionResponse
			(
					TransactionType transactionType,
					Amount amount,
					Amount amountOther,
					Amount amountDue,
					RatedAmount amountDcc,
					Amount amountSaldo,
					TransactionRecord transactionInformation,
					String dccDisclaimer,
					CardData cardData,
					PrintData printData,
					Amount amountTip,
					Map<Long,String> additionalInfo,
					ItemsResult basket,
					Amount amountLoyaltyCashback,
					Amount amountSurcharge
			)
	{
		this.transactionType = transactionType;
		this.amount = amount;
		this.amountOther = amountOther;
		this.amountDue = amountDue;
		this.amountDcc = amountDcc;
		this.amountSaldo = amountSaldo;
		this.transactionInformation = transactionInformation;
		this.dccDisclaimer = dccDisclaimer;
		this.cardData = cardData;
		this.printData = printData;
		this.amountTip = amountTip;
		// A new HashMap is always built, so null becomes an empty map and later changes to the
		// caller's map do not reach this response.
		this.additionalInfo = additionalInfo == null? new HashMap<>() : new HashMap<>(additionalInfo);
		// Null stays null; otherwise a separate ItemsResult is built from the given one through
		// its ItemsResult constructor.
		this.basket = basket == null? null : new ItemsResult(basket);
		this.amountLoyaltyCashback = amountLoyaltyCashback;
		this.amountSurcharge = amountSurcharge;
	}

	public CardData getCardData() {
		return cardData;
	}

	public PrintData getPrintData() {
		return printData;
	}

	public TransactionRecord getTransactionInformation() {
		return transactionInformation;
	}

	/**
	 * Amount-like fields print through their own toString; null fields print as "null".
	 */
	@Override
	public String toString() {
		return this.getClass().getCanonicalName() + "(" +
		  "transactionType=" + transactionType +
		  " amount=" + amount +
		  " amountOther=" + amountOther +
		  " amountDue=" + amountDue +
		  " amountDcc=" + amountDcc +
		  " amountSaldo=" + amountSaldo +
		  " transactionInformation=" + transactionInformation +
		  " dccDisclaimer=" + dccDisclaimer +
		  " cardData=" + cardData +
		  " printData=" + printData +
		  " amountTip=" + amountTip +
		  " additionalInfo=" + additionalInfo +
		  " basket=" + basket +
		  " amountLoyaltyCashback=" + amountLoyaltyCashback +
		  " amountSurcharge=" + amountSurcharge +
		")";
	}
}
