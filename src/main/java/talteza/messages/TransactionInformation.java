/*
 * Parses transaction details one child at a time and rebuilds them. Numeric children become
 * Integer or Long, TimeStamp goes through DateTime, NGVUsedFlag becomes a Boolean,
 * SignatureInformation is handed to SignatureResponse, and the rest stay strings. toElement walks
 * the fields in the same order, turning numbers back with toString, the timestamp with the parsing
 * pattern and the flag into "1" or "0". There are no setters, so state comes only from the
 * constructor.
 */
package talteza.messages;

import xml.DateTime;
import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Transaction details read from a talteza response. Every field stays null unless its child is
 * present, and toElement writes back only the non-null ones, so a parsed instance re-serializes
 * with the same set of fields.
 */
public class TransactionInformation extends ElementAdapter {

    /**
     * Integer rather than Long, so Integer.parseInt rejects anything beyond the int range, such as
     * "2147483648", with NumberFormatException.
     */
    private Integer posEntryMode = null;
    private String cvm = null;
    private String merchantAction = null;
    private String authCode = null;
    /**
     * Kept as a DateTime rather than the raw text, so the written form is whatever DateTime
     * produces for the shared pattern.
     */
    private DateTime timeStamp = null;
    private Long transRef = null;
    private Long transSeq = null;
    private Long acqId = null;
    private String trmTransRef = null;
    private String acqTransRef = null;
    private Long ecrSeqCounter = null;
    /**
     * Built from the SignatureInformation child, so its content depends on SignatureResponse's own
     * parsing.
     */
    private SignatureResponse signatureInformation = null;
    private String omnichannelPaymentId = null;
    private String schemeTrxId = null;
    private String cardholder = null;
    private String clientIdentifier = null;
    private String accountNumber = null;
    private Long personOid = null;
    private String cardId = null;
    private Boolean ngvUsedFlag = null;

    public TransactionInformation(XmlElement element) {
        // Empty text becomes 0; "05" becomes 5 and is written back as "5", so leading zeros do not
        // survive a round trip.
        if (hasValue(element, "PosEntryMode"))
            this.posEntryMode = (!getChildText(element, "PosEntryMode").isEmpty()) ? Integer.parseInt(getChildText(element, "PosEntryMode")) : 0;
        if (hasValue(element, "Cvm"))
            this.cvm = getChildText(element, "Cvm");
        if (hasValue(element, "MerchantAction"))
            this.merchantAction = getChildText(element, "MerchantAction");
        if (hasValue(element, "AuthCode"))
            this.authCode = getChildText(element, "AuthCode");
        // Uses pattern yyyyMMdd'T'HHmmssZ, the same one toElement formats with.
        if (hasValue(element, "TimeStamp"))
            this.timeStamp = new DateTime("yyyyMMdd'T'HHmmssZ", getChildText(element, "TimeStamp"));
        // TransRef, TransSeq, AcqId, EcrSeqCounter and PersonOid all use this conversion: empty
        // text gives 0, and non-numeric text throws out of the constructor.
        if (hasValue(element, "TransRef"))
            this.transRef = (!getChildText(element, "TransRef").isEmpty()) ? Long.parseLong(getChildText(element, "TransRef")) : 0;
        if (hasValue(element, "TransSeq"))
            this.transSeq = (!getChildText(element, "TransSeq").isEmpty()) ? Long.parseLong(getChildText(element, "TransSeq")) : 0;
        if (hasValue(element, "AcqId"))
            this.acqId = (!getChildText(element, "AcqId").isEmpty()) ? Long.parseLong(getChildText(element, "AcqId")) : 0;
        // TrmTransRef and AcqTransRef stay strings, so leading zeros and non-digit characters are
        // kept as read.
        if (hasValue(element, "TrmTransRef"))
            this.trmTransRef = getChildText(element, "TrmTransRef");
        if (hasValue(element, "AcqTransRef"))
            this.acqTransRef = getChildText(element, "AcqTransRef");
        if (hasValue(element, "EcrSeqCounter"))
            this.ecrSeqCounter = (!getChildText(element, "EcrSeqCounter").isEmpty()) ? Long.parseLong(getChildText(element, "EcrSeqCounter")) : 0;
        // The signature block is a nested talteza-prefixed element, so it is tested with hasElement
        // rather than with hasValue like the plain-named scalars.
        if (this.hasElement(element, "talteza:SignatureInformation"))
            this.signatureInformation = new SignatureResponse(this.getChildElement(element, "talteza:SignatureInformation"));
        if (hasValue(element, "OmnichannelPaymentId"))
            this.omnichannelPaymentId = getChildText(element, "OmnichannelPaymentId");
        if (hasValue(element, "SchemeTrxId"))
            this.schemeTrxId = getChildText(element, "SchemeTrxId");
        if (hasValue(element, "Cardholder"))
            this.cardholder = getChildText(element, "Cardholder");
        if (hasValue(element, "ClientIdentifier"))
            this.clientIdentifier = getChildText(element, "ClientIdentifier");
        if (hasValue(element, "AccountNumber"))
            this.accountNumber = getChildText(element, "AccountNumber");
        // Like the other Long fields, "0042" gives 42 and is written back as "42".
        if (hasValue(element, "PersonOid"))
            this.personOid = (!getChildText(element, "PersonOid").isEmpty()) ? Long.parseLong(getChildText(element, "PersonOid")) : 0;
        if (hasValue(element, "CardId"))
            this.cardId = getChildText(element, "CardId");
        // Only exact "1" gives true; "0", "true", " 1" or empty text give false, so "true" is
        // written back as "0".
        if (hasValue(element, "NGVUsedFlag"))
            this.ngvUsedFlag = getChildText(element, "NGVUsedFlag").equals("1") ? true : false;
    }

    /**
     * Returns the text exactly as read, or null when TrmTransRef was missing.
     */
    public String getTrmTransRef() {
        return this.trmTransRef;
    }

    /**
     * Fields are emitted in parse order, with the nested SignatureInformation between
     * EcrSeqCounter and OmnichannelPaymentId.
     */
    @Override
    public XmlElement toElement() {
        XmlElement result = new XmlElement("talteza:TransactionInformation");
        if (this.posEntryMode != null)
            this.addValue(result, "PosEntryMode", this.posEntryMode.toString());
        if (this.cvm != null)
            this.addValue(result, "Cvm", this.cvm);
        if (this.merchantAction != null)
            this.addValue(result, "MerchantAction", this.merchantAction);
        if (this.authCode != null)
            this.addValue(result, "AuthCode", this.authCode);
        if (this.timeStamp != null)
            this.addValue(result, "TimeStamp", this.timeStamp.format("yyyyMMdd'T'HHmmssZ"));
        if (this.transRef != null)
            this.addValue(result, "TransRef", this.transRef.toString());
        if (this.transSeq != null)
            this.addValue(result, "TransSeq", this.transSeq.toString());
        if (this.acqId != null)
            this.addValue(result, "AcqId", this.acqId.toString());
        if (this.trmTransRef != null)
            this.addValue(result, "TrmTransRef", this.trmTransRef);
        if (this.acqTransRef != null)
            this.addValue(result, "AcqTransRef", this.acqTransRef);
        if (this.ecrSeqCounter != null)
            this.addValue(result, "EcrSeqCounter", this.ecrSeqCounter.toString());
        if (this.signatureInformation != null)
            this.addElement(result, "talteza:SignatureInformation", this.signatureInformation);
        if (this.omnichannelPaymentId != null)
            this.addValue(result, "OmnichannelPaymentId", this.omnichannelPaymentId);
        if (this.schemeTrxId != null)
            this.addValue(result, "SchemeTrxId", this.schemeTrxId);
        if (this.cardholder != null)
            this.addValue(result, "Cardholder", this.cardholder);
        if (this.clientIdentifier != null)
            this.addValue(result, "ClientIdentifier", this.clientIdentifier);
        if (this.accountNumber != null)
            this.addValue(result, "AccountNumber", this.accountNumber);
        if (this.personOid != null)
            this.addValue(result, "PersonOid", this.personOid.toString());
        if (this.cardId != null)
            this.addValue(result, "CardId", this.cardId);
        // Turns the Boolean back into "1" or "0", the inverse of the parse for those two values.
        if (this.ngvUsedFlag != null)
            this.addValue(result, "NGVUsedFlag", (this.ngvUsedFlag) ? "1" : "0");
        return result;
    }

    public String getAccountNumber() {
        return this.accountNumber;
    }

    /**
     * Null when AcqId was absent, but 0 when it was present and empty.
     */
    public Long getAcqId() {
        return this.acqId;
    }

    public String getAcqTransRef() {
        return this.acqTransRef;
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getClientIdentifier() {
        return this.clientIdentifier;
    }

    public String getCvm() {
        return this.cvm;
    }

    public String getMerchantAction() {
        return this.merchantAction;
    }

    /**
     * Null when NGVUsedFlag was absent, which is a different result from false.
     */
    public Boolean getNgvUsedFlag() {
        return this.ngvUsedFlag;
    }

    public String getOmnichannelPaymentId() {
        return this.omnichannelPaymentId;
    }

    public Long getPersonOid() {
        return this.personOid;
    }

    /**
     * Null when PosEntryMode was absent, so unboxing the result into an int throws
     * NullPointerException.
     */
    public Integer getPosEntryMode() {
        return this.posEntryMode;
    }

    public String getSchemeTrxId() {
        return this.schemeTrxId;
    }

    public SignatureResponse getSignatureInformation() {
        return this.signatureInformation;
    }

    public DateTime getTimeStamp() {
        return this.timeStamp;
    }

    /**
     * Null when TransRef was absent, while an empty TransRef yields 0.
     */
    public Long getTransRef() {
        return this.transRef;
    }

    public Long getTransSeq() {
        return this.transSeq;
    }

}
