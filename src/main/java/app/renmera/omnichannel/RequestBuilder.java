package app.renmera.omnichannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.domain.AuthMethod;
import app.domain.CardholderVerificationMethod;
import app.domain.Currency;
import app.domain.PosEntryMode;
import app.domain.ReceiptRecipient;
import app.domain.TransactionField;
import app.domain.TransactionType2;
import app.payment.data.Amount;
import app.payment.data.CardData;
import app.payment.data.ReceiptData;
import app.payment.data.ReceiptItem;
import app.payment.data.Timestamp;
import app.payment.data.TransactionRecord;

import payment.output.AmountOfMoney;
import payment.output.Card;
import payment.output.CheckoutResult;
import payment.routing.RenmeraTerminal.RenmeraParts;

/**
 * Request builder static class. 
 * 
 * This class provides methods for building different transaction data objects 
 * from Renmera messages.
 * 
 */
public class RequestBuilder {
	
	/**
	 * Amount of money conversion method.
	 * 
	 * @param amount containing object
	 * 
	 * @return converted object
	 */
	public static Amount toAmount(payment.output.AmountOfMoney amount) {
		// Always uses exponent 2, matching RenmeraConverter.toRenmeraAmount. A host amount of 1250
		// becomes 1250 with exponent 2, i.e. 12.50.
		return new Amount(amount.getAmount().longValue(), Currency.fromCode(amount.getCurrencyCode()), 2);
	}
	
	/**
	 * Create CardData from transaction messages.
	 * 
	 * The card data is taken from the "get payment" response message. Without it, 
	 * card data without card details is created.
	 * 
	 * @param messages transactions messages
	 * 
	 * @return card data
	 */
	public static CardData createRequest(RenmeraParts messages) {
		// The secondary part holds the get-payment result. It is null when no get-payment response
		// was applied or when processResponseErrorGetPayment cleared it.
		CheckoutResult getPaymentResponse = messages.secondary;
		if (getPaymentResponse != null) {
			// The constructor arguments are positional, so keep this order. The card number goes
			// into two slots, and the expiry is read with the pattern "MMyy".
			return new CardData(
					PosEntryMode.ECOMMERCE, 
					null, 
					null, 
					null, 
					getPaymentResponse.getPaymentOutput().getCardPaymentMethodSpecificOutput().getCard().getCardNumber(),
					getPaymentResponse.getPaymentOutput().getCardPaymentMethodSpecificOutput().getCard().getCardNumber(),
					null, 
					0,
					new Timestamp("MMyy", getPaymentResponse.getPaymentOutput().getCardPaymentMethodSpecificOutput().getCard().getExpiryDate()),  
					null, 
					null, 
					new ArrayList<>(), 
					new HashMap<>(), 
					null, 
					null, 
					null, 
					Integer.valueOf(0), 
					Integer.valueOf(0), 
					null, 
					null, 
					null, 
					null, 
					null, 
					null, 
					null, 
					null, 
					null
			);
		}
		else {
			// Without a get-payment result, the card data carries only the entry mode and the
			// empty list and map defaults.
			return new CardData(
					PosEntryMode.ECOMMERCE,
					null,
					null,
					null,
					null,
					null,
					null,
					0,
					null, 
					null, 
					null, 
					new ArrayList<>(), 
					new HashMap<>(), 
					null, 
					null,
					null, 
					Integer.valueOf(0), 
					Integer.valueOf(0), 
					null, 
					null, 
					null, 
					null, 
					null, 
					null, 
					null, 
					null, 
					null);
		}
	}
	
	/**
	 * Creates parameters object to be passed on the print receipt request.
	 * 
	 * @param type Type of transaction, for which receipt should be printed 
	 * @param card Card number
	 * @param amount Transaction amount
	 * @param trxRefNum Renmera Refece Number
	 * @param originalTransRef Request reference transaction id
	 * @param authDateTime Transaction date and time 
	 * 
	 * @return final Receipt parameters 
	 */
	public static ReceiptData createParameters(TransactionType2 type, Card card, AmountOfMoney amount, String trxRefNum, String originalTransRef, Timestamp authDateTime) {
		List<ReceiptItem> items = new ArrayList<ReceiptItem>();
		
		// Both recipients get the same fields in this order: cardholder first, then merchant. Only
		// the card number field differs between them.
		for (ReceiptRecipient recipient: new ReceiptRecipient[]{ReceiptRecipient.CARDHOLDER, ReceiptRecipient.MERCHANT}) {
			
			// Amount, card and time are optional. Leaving one out drops its fields for both
			// recipients.
			if (amount != null) {
				String curr = amount.getCurrencyCode();		
				items.add(new ReceiptItem(TransactionField.AMOUNT, 
						recipient, 
						formatAmount(amount)));
				items.add(new ReceiptItem(TransactionField.CURRENCY, 
						recipient,
						curr));
				items.add(new ReceiptItem(TransactionField.EXPONENT, 
						recipient,
						Integer.toString(2)));				
			}
			
			if (card != null) {
				if (ReceiptRecipient.MERCHANT == recipient) {
					items.add(new ReceiptItem(TransactionField.CARD_NUMBER_PRINTABLE_MERCHANT, 
												recipient, 
												maskCardNumber(card)));
				}
				else {
					items.add(new ReceiptItem(TransactionField.CARD_NUMBER_PRINTABLE_CARDHOLDER, 
												recipient, 
												maskCardNumber(card)));
				}
			
			}
			
			if (authDateTime != null) {
				items.add(new ReceiptItem(TransactionField.TIME_STAMP_DATE, recipient, authDateTime.formatWith("d.M.y")));
				items.add(new ReceiptItem(TransactionField.TIME_STAMP_TIME, recipient, authDateTime.formatWith("HH:mm:ss")));					
			}
			
			// The two references are always added, even when they are null.
			items.add(new ReceiptItem(TransactionField.TRX_REF_NUM, recipient, trxRefNum));
            items.add(new ReceiptItem(TransactionField.ORIGINAL_TRANS_REF, recipient, originalTransRef));				
		}
		
		return new ReceiptData(type, items);
	}
	
	/**
	 * Creates authorization object from timestamp and renmera hp transaction id.
	 * 
	 * @param authDateTime Authorization specific date and time
	 * @param authId Renmera hp transaction id
	 * 
	 * @return TransactionRecord authorization object
	 */
	public static TransactionRecord createAuthorization(Timestamp authDateTime, String authId) {
		// authId goes into the reference slot. All other authorization details are fixed or null.
		return new TransactionRecord(
    			 	PosEntryMode.ECOMMERCE, 
	                CardholderVerificationMethod.NO_CVM, 
	                AuthMethod.NONE, 
	                null,
	                authDateTime, 
	                null,
	                null,
	                0L,
	                null, 
	                null, 
	                null, 
	                null, 
	                null, 
	                null,
	                null,
	                0L, 
	                null, 
	                Boolean.FALSE, 
	                authId,
	                null);
	}
	
	/**
	 * Creates String from an amount of money object.
	 * 
	 * @param amount object containing ammount value
	 * 
	 * @return String amount
	 */
	static public String formatAmount(payment.output.AmountOfMoney amount) {
		// Returns the minor-unit amount exactly as the host sent it, e.g. 1250 prints as "1250",
		// not "12.50".
		return Long.toString(amount.getAmount());
	}
	
	/**
	 * Card number masking method.
	 * 
	 * Every character but the last four is replaced by 'X', except '.' separators, which stay.
	 * 
	 * @param card object that contains card number
	 * 
	 * @return card number string
	 */
	public static String maskCardNumber(Card card) {
		// For example, "1234.5678" yields "XXXX." plus "5678", which is "XXXX.5678". A source
		// shorter than 4 characters makes substring throw.
		String source = card.getCardNumber();
		StringBuilder result = new StringBuilder();
		
		for (int i=0; i<source.length() - 4; i++) {
			if (source.charAt(i) != '.') {
				result.append('X');
			} else {
				result.append('.');
			}
		}
		
		result.append(source.substring(source.length() - 4));		
	
		return result.toString();
	}
}
