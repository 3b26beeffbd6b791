/*
 * Immutable record of a completed transaction as reported back: entry mode, cardholder
 * verification, merchant action, authorisation code, timestamp, references and identifiers,
 * signature image and customer data. All twenty values are passed in one constructor call and kept
 * as final fields. Getters exist for only some of them, and toString prints all.
 */
package app.payment.data;

import app.domain.AuthMethod;
import app.domain.CardholderVerificationMethod;
import app.domain.PosEntryMode;

public class TransactionRecord {
	private final PosEntryMode posEntryMode;
	private final CardholderVerificationMethod cvm;
	private final AuthMethod merchantAction;
	private final String authCode;
	private final Timestamp timeStamp;
	private final Long transRef;
	private final Long transSeq;
	/**
	 * Primitive long, so it is always present, while transRef and transSeq are Long and may be
	 * null.
	 */
	private final long acqId ;
	private final ImageData signatureInformation;
	private final String trmTransRef;
	private final String acqTransRef;
	private final String sixTrxRefNum;
	private final String cardholder;
	private final String clientIdentifier;
	private final String accountNumber;
	private final Long personOid;
	private final String cardId;
	private final Boolean ngvUsedFlag;
	private final String omnichannelPaymentId;
	private final String schemeTrxId;

	/**
	 * Arguments are positional and several neighbours share a type, such as the eight String
	 * values from trmTransRef to accountNumber and the Long values transRef and transSeq. Swapped
	 * arguments still compile, so keep call sites in this exact order.
	 */
	public TransactionRecord(
								PosEntryMode posEntryMode,
								CardholderVerificationMethod cvm,
								AuthMethod merchantAction,
								String authCode,
								Timestamp timeStamp,
								Long transRef,
								Long transSeq,
								long acqId,
								ImageData signatureInformation,
								String trmTransRef,
								String  acqTransRef,
								String  sixTrxRefNum,
								String  cardholder,
								String  clientIdentifier,
								String  accountNumber,
								Long	personOid,
								String  cardId,
								Boolean ngvUsedFlag,
								String  omnichannelPaymentId,
								String  schemeTrxId
							)
	{
		// Each value is stored as given, with no null checks or copies.
		this.posEntryMode = posEntryMode;
		this.cvm = cvm;
		this.merchantAction = merchantAction;
		this.authCode = authCode;
		this.timeStamp = timeStamp;
		this.transRef = transRef;
		this.transSeq = transSeq;
		this.acqId = acqId;
		this.signatureInformation = signatureInformation;
		this.trmTransRef = trmTransRef;
		this.acqTransRef = acqTransRef;
		this.sixTrxRefNum = sixTrxRefNum;
		this.cardholder = cardholder;
		this.clientIdentifier = clientIdentifier;
		this.accountNumber = accountNumber;
		this.personOid = personOid;
		this.cardId = cardId;
		this.ngvUsedFlag = ngvUsedFlag;
		this.omnichannelPaymentId = omnichannelPaymentId;
		this.schemeTrxId = schemeTrxId;
	}

	public String getAcqTransRef() {
		return acqTransRef;
	}

	public String getAuthCode() {
		return authCode;
	}

	public CardholderVerificationMethod getCvm() {
		return cvm;
	}

	/**
	 * Returns the stored ImageData reference itself, so it shares whatever state that object
	 * holds.
	 */
	public ImageData getSignatureInformation() {
		return signatureInformation;
	}

	public Timestamp getTimeStamp() {
		return timeStamp;
	}

	public Long getTransRef() {
		return transRef;
	}

	public Long getTransSeq() {
		return transSeq;
	}

	public String getTrmTransRef() {
		return trmTransRef;
	}

	/**
	 * Prints every field, including the ones that have no getter, in constructor order.
	 */
	@Override
	public String toString() {
		return this.getClass().getCanonicalName() + "(" +
		  "posEntryMode=" + posEntryMode +
		  " cvm=" + cvm +
		  " merchantAction=" + merchantAction +
		  " authCode=" + authCode +
		  " timeStamp=" + timeStamp +
		  " transRef=" + transRef +
		  " transSeq=" + transSeq+
		  " acqId=" + acqId +
		  " signatureInformation=" + signatureInformation +
		  " trmTransRef=" + trmTransRef +
          " acqTransRef=" + acqTransRef +
		  " sixTrxRefNum=" + sixTrxRefNum +
                " cardholder=" + cardholder +
                " clientIdentifier=" + clientIdentifier +
                " accountNumber=" + accountNumber +
		  " personOid=" + personOid +
		  " cardId=" + cardId +
				" ngvUsedFlag=" + ngvUsedFlag +
		  " omnichannelPaymentId=" + omnichannelPaymentId +
				" schemeTrxId=" + schemeTrxId +
		")";
	}
}
