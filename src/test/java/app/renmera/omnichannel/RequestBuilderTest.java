/*
 * Checks that RequestBuilder masks a card number for receipts, replacing every digit but the last
 * four with X.
 */
package app.renmera.omnichannel;

import static org.junit.Assert.assertEquals;

import app.domain.TransactionField;
import app.domain.TransactionType2;
import app.payment.data.ReceiptItem;
import org.junit.Test;
import payment.output.Card;
import xml.JsonParser;

public class RequestBuilderTest {

    @Test
    public void receiptShowsTheCardNumberMaskedButItsLastFourDigits() throws Exception {
        Card card = new Card(new JsonParser().parse("{\"cardNumber\":\"4111111111111111\"}"));

        ReceiptItem cardNumber = null;
        // createParameters builds the receipt items of a CREDIT for the card; the loop keeps the
        // CARD_NUMBER_PRINTABLE_CARDHOLDER item.
        for (ReceiptItem item : RequestBuilder.createParameters(TransactionType2.CREDIT, card, null, "T1", "P1", null).getReceiptItems()) {
            if (item.getReceiptItemType() == TransactionField.CARD_NUMBER_PRINTABLE_CARDHOLDER) {
                cardNumber = item;
            }
        }

        assertEquals("XXXXXXXXXXXX1111", cardNumber.getValue());
        // Dots stay where they are: only the twelve digits before the last four turn into X.
        assertEquals("XXXX.XXXX.XXXX.1111", RequestBuilder.maskCardNumber(
                new Card(new JsonParser().parse("{\"cardNumber\":\"4111.1111.1111.1111\"}"))));
    }
}
