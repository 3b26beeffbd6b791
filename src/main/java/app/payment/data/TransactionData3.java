/*
 * Carries optional per-transaction parameters: DCC and tip permission, original transaction
 * references, acquirer data, token and omnichannel identifiers, sub-transactions and allowed
 * account types. Every field begins at its declared default and the class offers only getters,
 * plus a toString that prints all fields. Most fields are wrapper types left at null, so null
 * means "not given", which is kept apart from an explicit false or zero.
 */
package app.payment.data;

import app.domain.AccountType;
import app.domain.PaymentType;
import app.domain.PolicyMode;
import app.domain.Scheme;
import java.util.EnumSet;
import java.util.List;

/**
 * Boolean, Long and object fields use null for "not set", so callers must null-check before
 * unboxing; getDccAllowed() in an if, for example, throws NullPointerException while it is still
 * null.
 */
public class TransactionData3 {
	private Boolean                dccAllowed              = null;
	private Timestamp              trxOriginalDate         = null;
	private Long                   ecrSeqCounter           = null;
	private Boolean                partialApprovalAllowed  = null;
	private Long                   transRef                = null;
	private Long                   transSeq                = null;
	private String                 cardRef                 = null;
	private Long                   acqId                   = null;
	private String                 acqTransRef             = null;
	private String                 trmTransRef             = null;
	private Boolean                tipAllowed              = null;
	private String                 phoneAuthCode           = null;
	private String                 language                = null;
	private String                 sixTrxRefNum            = null;
	private String                 saferpayAlias           = null;
	/**
	 * Primitive boolean, so it defaults to false and cannot show "not given" the way the Boolean
	 * flags can.
	 */
	private boolean                saferpayRecurring;
	private Boolean                multiCurrencyFlag       = null;
	private PolicyMode             ngvMode                 = null;
	/**
	 * Primitive int defaulting to 0, so a missing delay and a delay of 0 read the same.
	 */
	private int                    ngvClearingDelay        = 0;
	private Long                   cvc2                    = null;
	private Timestamp              appExpirationDate       = null;
	private Boolean                installmentAllowed      = null;
	private Boolean                deferredAuthInd         = null;
	private PaymentType            transactionReason       = null;
	/**
	 * Null and an empty list are different states; getSubTransactions returns this list itself,
	 * not a copy.
	 */
	private List<RateInfo>         subTransactions         = null;
	/**
	 * Null means no restriction was given, which is not the same as an empty set.
	 */
	private EnumSet<AccountType>  allowedAccounts         = null;
	private String                 tokenPan                = null;
	private Scheme                 tokenPanType            = null;
	private String                 omnichannelPaymentId;
	private String                 omnichannelMerchantId;

	public Long getTransSeq() {
		return transSeq;
	}

	public PaymentType getTransactionReason() {
		return transactionReason;
	}

	public String getTrmTransRef() {
		return trmTransRef;
	}

	public Timestamp getTrxOriginalDate() {
		return trxOriginalDate;
	}

	public Long getAcqId() {
		return acqId;
	}

	public String getAcqTransRef() {
		return acqTransRef;
	}

	public EnumSet<AccountType> getAllowedAccounts() {
		return allowedAccounts;
	}

	public Timestamp getAppExpirationDate() {
		return appExpirationDate;
	}

	public String getCardRef() {
		return cardRef;
	}

	public Long getCvc2() {
		return cvc2;
	}

	public Boolean getDccAllowed() {
		return dccAllowed;
	}

	public Boolean getDeferredAuthInd() {
		return deferredAuthInd;
	}

	public Long getEcrSeqCounter() {
		return ecrSeqCounter;
	}

	public Boolean getInstallmentAllowed() {
		return installmentAllowed;
	}

	public String getLanguage() {
		return language;
	}

	public Boolean getMultiCurrencyFlag() {
		return multiCurrencyFlag;
	}

	/**
	 * Never null, unlike most getters here, since the field is a primitive int.
	 */
	public int getNgvClearingDelay() {
		return ngvClearingDelay;
	}

	public PolicyMode getNgvMode() {
		return ngvMode;
	}

	public String getOmnichannelMerchantId() {
		return omnichannelMerchantId;
	}

	public String getOmnichannelPaymentId() {
		return omnichannelPaymentId;
	}

	public Boolean getPartialApprovalAllowed() {
		return partialApprovalAllowed;
	}

	public String getPhoneAuthCode() {
		return phoneAuthCode;
	}

	public String getSaferpayAlias() {
		return saferpayAlias;
	}

	/**
	 * Uses the is- prefix because the field is a primitive boolean.
	 */
	public boolean isSaferpayRecurring() {
		return saferpayRecurring;
	}

	public String getSixTrxRefNum() {
		return sixTrxRefNum;
	}

	/**
	 * Returns the live list or null; changes made through it alter this object.
	 */
	public List<RateInfo> getSubTransactions() {
		return subTransactions;
	}

	public Boolean getTipAllowed() {
		return tipAllowed;
	}

	public String getTokenPan() {
		return tokenPan;
	}

	public Scheme getTokenPanType() {
		return tokenPanType;
	}

	public Long getTransRef() {
		return transRef;
	}

	@Override
	public String toString() {
		return this.getClass().getCanonicalName() + "(" +
				"dccAllowed=" + dccAllowed +
				" trxOriginalDate=" + trxOriginalDate +
                " ecrSeqCounter=" + ecrSeqCounter +
                " partialApprovalAllowed=" + partialApprovalAllowed +
                " transRef=" + transRef +
                " transSeq=" + transSeq +
                " cardRef=" + cardRef +
                " acqId=" + acqId +
                " acqTransRef=" + acqTransRef +
				" trmTransRef=" + trmTransRef +
				" tipAllowed=" + tipAllowed +
				" phoneAuthCode=" + phoneAuthCode +
				" language=" + language +
				" multiCurrencyFlag=" + multiCurrencyFlag +
				" ngvMode=" + ngvMode +
				" ngvClearingDelay=" + ngvClearingDelay +
				" sixTrxRefNum=" + sixTrxRefNum +
				" saferpayAlias=" + saferpayAlias +
				" saferpayRecurring=" + saferpayRecurring +
                " cvc2=" + cvc2 +
                " appExpirationDate=" + appExpirationDate +
                " installmentAllowed=" + installmentAllowed +
                " deferredAuthInd=" + deferredAuthInd +
                " transactionReason=" + transactionReason +
                " subTransactions=" + subTransactions  +
                " allowedAccounts=" + allowedAccounts +
				" tokenPan=" + tokenPan +
				" tokenPanType=" + tokenPanType +
				" omnichannelPaymentId=" + omnichannelPaymentId +
				" omnichannelMerchantId=" + omnichannelMerchantId +
		")";
	}
}
