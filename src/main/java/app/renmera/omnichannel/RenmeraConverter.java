package app.renmera.omnichannel;

import app.payment.data.Amount;
import payment.output.AmountOfMoney;
import payment.output.References;

/**
 * Renmera specific converter helper class.
 *
 */
public class RenmeraConverter
{

    /**
     * Convert amount object to renmera amount object.
     * 
     * @param amount containing object
     * 
     * @return converted object
     */
    public static AmountOfMoney toRenmeraAmount(Amount amount) {
        // The host amount always has two decimals, so smaller exponents are scaled up. For
        // example, 5 with exponent 0 becomes 500, and 1250 with exponent 2 stays 1250.
        if (amount.getExponent() > 2) {
            throw new IllegalArgumentException("Currency with exponent > 2 not supported on Renmera Omnichannel");
        }
    	AmountOfMoney renmeraAmount = new AmountOfMoney();
		renmeraAmount.setAmount(amount.getAmount() * (long) Math.pow(10.0, 2 - amount.getExponent()));
		renmeraAmount.setCurrencyCode(amount.getCurrency().code);
		return renmeraAmount;
    }
    
    /**
     * Create references object with the given merchant reference.
     * 
     * @return references object
     */
    public static References createCard(String merchantRef) {

    	// Only the merchant reference is set.
    	References card = new References();        
        card.setMerchantReference(merchantRef);
    	
        return card;
    }

}
