/*
 * Maps terminal-side amounts, references and data elements into payment-service request objects,
 * using only stateless static methods. Reference strings are parsed into SixTrxRefNum objects and
 * reduced to a transaction id or a reference number, depending on their source and type.
 * toPaymentDetails and toCaptureDetails share toAmountDto and getAdditionalMerchantData.
 */
package app.fsm;

import static app.domain.AdditionalDataType.ADDITIONAL_MERCHANT_DATA;
import static payment.routing.SixTrxRefNum.SixRefType.REFTYPE_COMBINED;
import static payment.routing.SixTrxRefNum.SixRefType.REFTYPE_REF_NUM;
import static payment.routing.SixTrxRefNum.SixRefType.REFTYPE_SAFERPAY;
import static payment.routing.SixTrxRefNum.SixSource.SOURCE_SPECIAL;

import java.math.BigDecimal;
import java.util.List;

import lombok.val;

import app.payment.Alias;
import app.payment.Amount;
import app.payment.CaptureReference;
import app.payment.Payment;
import app.payment.PaymentMeans;
import app.payment.RefundRequest2;
import app.payment.RequestHeader;
import app.payment.TransactionReference;
import app.payment.data.DataElement;
import app.payment.data.Terminal;
import app.payment.data.TransactionData3;

import payment.routing.SixTrxRefNum;

import protocol.ProtocolVersion;

public class RequestMapper {
    /**
     * If the amount's exponent equals the currency's, the value is copied. Otherwise it is
     * rescaled with half-even rounding: 12345 at exponent 3 for a 2-exponent currency is 12.345,
     * rounds to 12.34 and is sent as "1234".
     */
    public static Amount toAmountDto(app.payment.data.Amount amount) {
        val rhs = new Amount();

        rhs.setCurrencyCode(amount.getCurrency().code);
        rhs.setValue(Long.toString(amount.getExponent() == amount.getCurrency().exponent ? amount.getAmount()
                : BigDecimal.valueOf(amount.getAmount(), amount.getExponent()).setScale(amount.getCurrency().exponent, BigDecimal.ROUND_HALF_EVEN).unscaledValue().longValue()));

        return rhs;
    }

    /**
     * Rejects null up front, so no Alias is ever built without a value.
     */
    public static Alias toAlias(String alias) {
        if (alias == null) {
            throw new IllegalArgumentException("alias is null");
        }

        val rhs = new Alias();

        rhs.setValue(alias);

        return rhs;
    }

    /**
     * Only two reference shapes yield an id; for any other shape the returned DTO has no
     * transaction id set.
     */
    public static CaptureReference toReferenceDto(String transactionReference) {
        val rhs = new CaptureReference();
        val reference = new SixTrxRefNum(transactionReference);

        // Matches the reference that PaymentMapper.buildAuthRequest creates (special source, trxId
        // 0, this reference type), so the whole suffix is the transaction id.
        if (reference.getSource() == SOURCE_SPECIAL && (reference.getTrxId() == 0) && (reference.getRefType() == REFTYPE_SAFERPAY)) {
            rhs.setTransactionId(reference.getSuffix());
        } else if (reference.getRefType() == REFTYPE_COMBINED) {
            // combined references carry the transaction id after the first 16 characters
            rhs.setTransactionId(reference.getSuffix().substring(16));
        }

        return rhs;
    }

    public static Payment toPaymentDetails(List<DataElement> additionalDataField, app.payment.data.Amount amount) {
        val rhs = new Payment();

        rhs.setAmount(toAmountDto(amount));
        rhs.setOrderId(getAdditionalMerchantData(additionalDataField));

        return rhs;
    }

    public static PaymentMeans toAliasRequest(TransactionData3 transactionData) {
        val rhs = new PaymentMeans();

        rhs.setAlias(toAlias(transactionData.getSaferpayAlias()));

        return rhs;
    }

    public static RefundRequest2 toCaptureDetails(List<DataElement> additionalDataField, app.payment.data.Amount amount) {
        val rhs = new RefundRequest2();

        rhs.setAmount(toAmountDto(amount));
        rhs.setOrderId(getAdditionalMerchantData(additionalDataField));

        return rhs;
    }

    public static RequestHeader toVersionRequest(Terminal encryptionParameters) {
        val rhs = new RequestHeader();

        // The spec version is fixed whatever the terminal settings hold.
        rhs.setSpecVersion(ProtocolVersion.V1_12.value);
        // The customer id is held as a string and must parse as a long, or NumberFormatException
        // is thrown.
        rhs.setCustomerId(Long.parseLong(encryptionParameters.getSettings().getCustomerId()));

        return rhs;
    }

    /**
     * Uses the same parsing rules as toReferenceDto but fills a TransactionReference.
     */
    public static TransactionReference toReferenceRequest(String transactionReference) {
        val rhs = new TransactionReference();
        val reference = new SixTrxRefNum(transactionReference);

        if (reference.getSource() == SOURCE_SPECIAL && (reference.getTrxId() == 0) && (reference.getRefType() == REFTYPE_SAFERPAY)) {
            rhs.setTransactionId(reference.getSuffix());
        } else if (reference.getRefType() == REFTYPE_COMBINED) {
            // substring throws StringIndexOutOfBoundsException when a combined suffix is shorter
            // than 16 characters.
            rhs.setTransactionId(reference.getSuffix().substring(16));
        }

        return rhs;
    }

    /**
     * Returns the value of the first matching element; an empty list or no match gives null.
     */
    public static String getAdditionalMerchantData(List<DataElement> additionalDataField) {
        for (DataElement element : additionalDataField) {
            if (element.getType() == ADDITIONAL_MERCHANT_DATA) {
                return element.getValue();
            }
        }

        return null;
    }

    public static String toReferenceNumber(String transactionReference) {
        val reference = new SixTrxRefNum(transactionReference);

        if (reference.getRefType() == REFTYPE_COMBINED) {
            // turns a combined reference into a plain reference number reference
            return new SixTrxRefNum(reference.getSource(), reference.getTrxId(), REFTYPE_REF_NUM, Long.toString(Long.parseLong(reference.getSuffix().substring(16)))).toString();
        } else {
            // Any reference that is not combined is returned as the identical string.
            return transactionReference;
        }
    }
}
