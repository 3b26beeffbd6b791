/*
 * Converts payment-service objects (amounts, payment means and XML date-times) into terminal-side
 * card, receipt and transaction records, using only stateless static methods. The receipt builders
 * collect ReceiptItem entries in a fixed order, all tagged with one recipient role, and wrap them
 * with a transaction type. toTimestamp feeds buildAuthRequest, and getAmountValue supplies the
 * amount strings for buildTransactionData. The reference that buildAuthRequest creates has the
 * shape that RequestMapper's reference parsers turn back into a bare transaction id.
 */
package app.fsm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.payment.Amount;
import app.payment.Card;
import app.payment.PaymentMeans;
import app.payment.data.CardData;
import app.payment.data.ReceiptData;
import app.payment.data.ReceiptItem;
import app.payment.data.Timestamp;
import app.payment.data.TransactionRecord;

import app.domain.AuthMethod;
import app.domain.CardholderVerificationMethod;
import app.domain.Currency;
import app.domain.PosEntryMode;
import app.domain.ReceiptRecipient;
import app.domain.TransactionField;
import app.domain.TransactionType2;

import xml.DateTime;

import payment.routing.SixTrxRefNum;

public class PaymentMapper {
    /**
     * Parses the string value straight into a long without rescaling and looks up the currency by
     * its code; a non-numeric value throws NumberFormatException.
     */
    static app.payment.data.Amount toAmount(Amount amount) {
        return new app.payment.data.Amount(Long.parseLong(amount.getValue()),
                Currency.fromCode(amount.getCurrencyCode()));
    }

    /**
     * Card and brand are each optional on the means, and a missing one leaves its CardData fields
     * null.
     */
    public static CardData toPaymentRequest(PaymentMeans means) {
        Card card = means.getCard();
        String maskedPan = null, pan = null;
        Timestamp expiryTimestamp = null;

        if (card != null) {
            card = means.getCard();
            // The masked and the plain PAN arguments both receive the masked number.
            pan = maskedPan = card.getMaskedNumber();
            // only year and month are known for a card expiry
            expiryTimestamp = new Timestamp(card.getExpYear().intValue(), card.getExpMonth().intValue(),
                    0,0,0,0);
        }

        String brand = null, brandName = null;

        if (means.getBrand() != null) {
            brand = brandName = means.getBrand().getName();
        }

        // Entry mode is fixed to e-commerce, the list and map arguments are fresh empty
        // collections, and every other field is null or 0.
        return new CardData(PosEntryMode.ECOMMERCE, null, null,
                null, maskedPan, pan, null, 0, expiryTimestamp, brand,
                brandName, new ArrayList<>(), new HashMap<>(), null,
                null, null, null, null, null, null,
                null, null, null,
                null,null,null,null);
    }

    /**
     * Copies each field one to one with no month shift, so a Timestamp keeps the DateTime's month
     * base; the receipt builders add one when they format it.
     */
    public static Timestamp toTimestamp(DateTime dateTime) {
        return new Timestamp(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay(),
                dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond());
    }

    /**
     * Items follow a fixed order: the amount block, the DCC amount block, brand, card, date and
     * time, then sequence counter and terminal id. A null optional input just drops its items.
     */
    public static ReceiptData buildTransactionData(
            TransactionType2 type,
            ReceiptRecipient role,
            String terminalId,
            Amount authAmount,
            Amount oldAmountDcc,
            String trxSequenceCounter,
            DateTime inquiryDate,
            PaymentMeans means
    ) {
        List<ReceiptItem> items = new ArrayList<>();

        if (authAmount != null) {
            Currency currency = Currency.fromCode(authAmount.getCurrencyCode());
            items.add(new ReceiptItem(TransactionField.AMOUNT, role, getAmountValue(authAmount)));
            items.add(new ReceiptItem(TransactionField.CURRENCY, role, currency.code));
            // The exponent is written as a plain decimal string, so an exponent of 2 becomes "2".
            items.add(new ReceiptItem(TransactionField.EXPONENT, role, String.format("%d", currency.exponent)));
        }

        if (oldAmountDcc != null) {
            Currency currency = Currency.fromCode(oldAmountDcc.getCurrencyCode());
            items.add(new ReceiptItem(TransactionField.AMOUNT_DCC, role, getAmountValue(oldAmountDcc)));
            items.add(new ReceiptItem(TransactionField.CURRENCY_DCC, role, currency.code));
            items.add(new ReceiptItem(TransactionField.EXPONENT_DCC, role, String.format("%d", currency.exponent)));
        }

        if (means != null) {
            if (means.getBrand() != null) {
                items.add(new ReceiptItem(TransactionField.BRAND_NAME, role, means.getBrand().getName()));
            }

            Card card = means.getCard();

            if (card != null) {
                // A month of 3 and a year ending in 27 print as "03/27"; a null month or year
                // throws on unboxing.
                items.add(new ReceiptItem(TransactionField.CARD_EXPIRY_DATE, role, String.format("%02d/%02d", card.getExpMonth(), card.getExpYear() % 100)));
                items.add(new ReceiptItem(TransactionField.CARD_NUMBER_PRINTABLE_CARDHOLDER, role, card.getMaskedNumber()));
            }
        }

        if (inquiryDate != null) {
            // month is zero-based
            items.add(new ReceiptItem(TransactionField.TIME_STAMP_DATE, role, String.format("%02d.%02d.%04d", inquiryDate.getDay(), inquiryDate.getMonth() + 1, inquiryDate.getYear())));
            items.add(new ReceiptItem(TransactionField.TIME_STAMP_TIME, role, String.format("%02d:%02d:%02d", inquiryDate.getHour(), inquiryDate.getMinute(), inquiryDate.getSecond())));
        }

        // The sequence counter and terminal id are added even when null, so every receipt ends
        // with these two items.
        items.add(new ReceiptItem(TransactionField.TRX_SEQ_CNT, role, trxSequenceCounter));
        items.add(new ReceiptItem(TransactionField.TRM_ID, role, terminalId));

        return new ReceiptData(type, items);
    }

    /**
     * Builds a merchant-only purchase receipt that holds just the date, time and terminal id.
     */
    public static ReceiptData buildPurchaseData(String terminalId, Timestamp timestamp) {
        List<ReceiptItem> items = new ArrayList<>();
        ReceiptRecipient role = ReceiptRecipient.MERCHANT;

        // Applies the same month correction as the inquiry date, so a Timestamp from toTimestamp
        // prints the same calendar date.
        items.add(new ReceiptItem(TransactionField.TIME_STAMP_DATE, role, String.format("%02d.%02d.%04d", timestamp.getDay(), timestamp.getMonth()+1, timestamp.getYear())));
        items.add(new ReceiptItem(TransactionField.TIME_STAMP_TIME, role, String.format("%02d:%02d:%02d", timestamp.getHour(), timestamp.getMinute(), timestamp.getSecond())));
        items.add(new ReceiptItem(TransactionField.TRM_ID, role, terminalId));

        return new ReceiptData(TransactionType2.PURCHASE, items);
    }

    public static TransactionRecord buildAuthRequest(DateTime timestamp, String transactionId) {
        // Zero serves as both the source number and the trxId, which is the case
        // RequestMapper.toReferenceDto and toReferenceRequest map back to the bare transaction id.
        long source = 0;

        // The first reference string is "01", then the source padded to 11 digits, then the
        // transaction id; for id "abc" it is "0100000000000abc".
        return new TransactionRecord(PosEntryMode.ECOMMERCE, CardholderVerificationMethod.NO_CVM, AuthMethod.NONE,
                null, toTimestamp(timestamp),
                null, null, 0L, null,
                null, String.format("%02d%011d%s", 1, source, transactionId), new SixTrxRefNum(SixTrxRefNum.SixSource.SOURCE_SPECIAL, source, SixTrxRefNum.SixRefType.REFTYPE_SAFERPAY, transactionId).toString(),
                null, null, null,
                null, null, null, null,
                null);
    }

    /**
     * Returns the raw string unchanged, so receipt amounts keep the exact formatting of the DTO.
     */
    public static String getAmountValue(Amount amount) {
        return amount.getValue();
    }
}
