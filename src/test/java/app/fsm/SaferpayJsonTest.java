/*
 * Saferpay DTOs are converted to and from JSON without a network. A PaymentRequest is built,
 * serialized through toPayload and JsonSerializer, and parsed back with json-simple to check its
 * fields. A JSON answer is read into PaymentResponse and mapped to Amount and CardData. The
 * reference strings recorded at authorization are resolved back to a transaction id by
 * RequestMapper.
 */
package app.fsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Test;

import app.domain.Currency;
import app.payment.PaymentMeans;
import app.payment.PaymentRequest;
import app.payment.PaymentResponse;
import app.payment.data.Amount;
import app.payment.data.CardData;
import app.payment.types.TransactionStatus;
import payment.routing.SixTrxRefNum;
import payment.routing.SixTrxRefNum.SixRefType;
import payment.routing.SixTrxRefNum.SixSource;
import xml.JsonParser;
import xml.JsonSerializer;

/**
 * Saferpay DTOs as SaferpayClient sends and reads them: a request written to JSON, an answer read
 * from JSON into the terminal's own model, and the references that later find the transaction.
 */
public class SaferpayJsonTest {

    @Test
    public void paymentRequestIsWrittenAsSaferpayJson() throws Exception {
        PaymentRequest request = new PaymentRequest();
        // json-simple parses whole numbers as Long, so the id read back compares equal to a long
        // literal.
        request.setTerminalId(17700001L);
        // 1250 in minor units is 12.50 CHF, with the default exponent and no other payment
        // details.
        request.setPayment(RequestMapper.toPaymentDetails(new ArrayList<>(), new Amount(1250L, Currency.CHF)));
        request.setPaymentMeans(new PaymentMeans());

        JSONObject json = (JSONObject) new JSONParser().parse(new JsonSerializer().serialize(request.toPayload()));

        assertEquals(17700001L, json.get("TerminalId"));
        JSONObject amount = (JSONObject) ((JSONObject) json.get("Payment")).get("Amount");
        // The amount value is written as a JSON string, not as a number.
        assertEquals("1250", amount.get("Value"));
        assertEquals("CHF", amount.get("CurrencyCode"));
        // An order id that was never set is missing from the JSON, so get returns null.
        assertNull(((JSONObject) json.get("Payment")).get("OrderId"));
        // An amount in another exponent is sent in the currency's: 12.340 CHF goes out as 1234.
        assertEquals("1234", RequestMapper.toAmountDto(new Amount(12340L, Currency.CHF, 3)).getValue());
    }

    @Test
    public void paymentResponseIsReadIntoCardDataAndAmount() throws Exception {
        String answer = "{\"ResponseHeader\":{\"SpecVersion\":\"1.12\",\"RequestId\":\"7\"},"
                + "\"Transaction\":{\"Type\":\"PAYMENT\",\"Status\":\"AUTHORIZED\",\"Id\":\"K5OYS9Ad6Ex4rASU1IM1b3CEU8bb\","
                + "\"Date\":\"2026-12-16T14:30:05.123+01:00\",\"Amount\":{\"Value\":\"1250\",\"CurrencyCode\":\"CHF\"}},"
                + "\"PaymentMeans\":{\"Brand\":{\"PaymentMethod\":\"VISA\",\"Name\":\"VISA\"},\"DisplayText\":\"xxxx 0004\","
                + "\"Card\":{\"MaskedNumber\":\"xxxxxxxxxxxx0004\",\"ExpYear\":2027,\"ExpMonth\":3}}}";

        // The JSON text goes through JsonParser to a Node, which PaymentResponse reads; status,
        // amount and card are then mapped separately.
        PaymentResponse response = new PaymentResponse(new JsonParser().parse(answer));

        // The status string from the answer is mapped back to the enum.
        assertEquals(TransactionStatus.AUTHORIZED, TransactionStatus.fromValue(response.getTransaction().getStatus()));
        Amount amount = PaymentMapper.toAmount(response.getTransaction().getAmount());
        assertEquals(1250L, amount.getAmount());
        assertEquals(Currency.CHF, amount.getCurrency());
        CardData card = PaymentMapper.toPaymentRequest(response.getPaymentMeans());
        // The masked number is carried into CardData exactly as the answer gives it.
        assertEquals("xxxxxxxxxxxx0004", card.getCardNumberPrintable());
        assertEquals("VISA", card.getBrandName());
    }

    @Test
    public void referenceNumbersFindTheSaferpayTransactionAgain() {
        String id = "K5OYS9Ad6Ex4rASU1IM1b3CEU8bb";
        // The form PaymentMapper.buildAuthRequest records for an authorization.
        String saferpay = new SixTrxRefNum(SixSource.SOURCE_SPECIAL, 0, SixRefType.REFTYPE_SAFERPAY, id).toString();
        // A Saferpay reference comes back from toReferenceNumber unchanged, and both request forms
        // carry the original transaction id.
        assertEquals(saferpay, RequestMapper.toReferenceNumber(saferpay));
        assertEquals(id, RequestMapper.toReferenceRequest(saferpay).getTransactionId());
        assertEquals(id, RequestMapper.toReferenceDto(saferpay).getTransactionId());

        // A combined reference carries terminal id and sequence counter before the transaction id.
        String combined = new SixTrxRefNum(SixSource.SOURCE_EP2, 42, SixRefType.REFTYPE_COMBINED, "1770000100000012" + "000987").toString();
        // The last six characters, "000987", become the transaction id. The short reference form
        // keeps source 2, counter 42 and the id without its leading zeros, 987.
        assertEquals("2:42:1:987", RequestMapper.toReferenceNumber(combined));
        assertEquals("000987", RequestMapper.toReferenceRequest(combined).getTransactionId());
        // A reference in this form resolves to no transaction id.
        assertNull(RequestMapper.toReferenceRequest("1:42:1:987").getTransactionId());
    }
}
