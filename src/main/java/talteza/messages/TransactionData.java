/*
 * Gathers the optional parameters of an outgoing transaction into one talteza:TransactionData
 * element. Every field starts null, and toElement writes one attribute per non-null field, so
 * unset fields are simply absent. Booleans become "1" or "0", numbers their decimal text, and the
 * two dates are formatted with fixed patterns. The instance is write-only, with no constructor
 * that parses an element and no getters.
 */
package talteza.messages;

import xml.DateTime;
import xml.ElementAdapter;
import xml.XmlElement;

public class TransactionData extends ElementAdapter {
    private Long acqId = null;
    /**
     * Boolean fields are tri-state: null leaves the attribute out, true writes "1" and false
     * writes "0".
     */
    private Boolean dccAllowed = null;
    private Boolean partialApprovalAllowed = null;
    private Boolean installmentAllowed = null;
    /**
     * Written with the full date-time pattern, unlike appExpirationDate, which uses the month-year
     * pattern.
     */
    private DateTime trxOriginalDate = null;
    private Long ecrSeqCounter = null;
    private Long transRef = null;
    private Long transSeq = null;
    private Long forcePosEntryModes = null;
    private String cardRef = null;
    private String trmTransRef = null;
    private String acqTransRef = null;
    private Long cvc2 = null;
    private DateTime appExpirationDate = null;
    private String transactionReason = null;
    private EmptyMessage allowedAppList = null;
    private Long allowedAccounts = null;
    /**
     * tokenPan and tokenPanType are independent: either can be set without the other, and each is
     * written only when non-null.
     */
    private String tokenPan = null;
    private String tokenPanType = null;
    private Boolean deferredAuthInd = null;
    private String phoneAuthCode = null;
    private Boolean multiCurrencyFlag = null;
    private Boolean tipAllowed = null;
    private String ngvMode = null;
    private Long ngvClearingDelay = null;
    public TransactionData() {
    }
    @Override
    public XmlElement toElement() {
        XmlElement result = new XmlElement("talteza:TransactionData");
        // Number fields are written with Long.toString, so setAcqId(5L) gives AcqId="5", and a
        // negative value keeps its minus sign.
        if (acqId != null) {setAttribute(result, "AcqId", acqId.toString());}
        // With dccAllowed set to Boolean.FALSE this writes DccAllowed="0", while leaving it null
        // writes nothing, so false and unset differ in the output.
        if (dccAllowed != null) {setAttribute(result, "DccAllowed", dccAllowed ? "1" : "0");}
        if (partialApprovalAllowed != null) {setAttribute(result, "PartialApprovalAllowed", partialApprovalAllowed ? "1" : "0");}
        if (installmentAllowed != null) {setAttribute(result, "InstallmentAllowed", installmentAllowed ? "1" : "0");}
        // The pattern string is passed to DateTime.format as is, and the response classes read
        // their TimeStamp with the same string.
        if (trxOriginalDate != null) {setAttribute(result, "TrxOriginalDate", trxOriginalDate.format("yyyyMMdd'T'HHmmssZ"));}
        if (ecrSeqCounter != null) {setAttribute(result, "EcrSeqCounter", ecrSeqCounter.toString());}
        if (transRef != null) {setAttribute(result, "TransRef", transRef.toString());}
        if (transSeq != null) {setAttribute(result, "TransSeq", transSeq.toString());}
        if (forcePosEntryModes != null) {setAttribute(result, "ForcePosEntryModes", forcePosEntryModes.toString());}
        if (cardRef != null) {setAttribute(result, "CardRef", cardRef);}
        if (trmTransRef != null) {setAttribute(result, "TrmTransRef", trmTransRef);}
        if (acqTransRef != null) {setAttribute(result, "AcqTransRef", acqTransRef);}
        if (cvc2 != null) {setAttribute(result, "Cvc2", cvc2.toString());}
        // Formatted with MMyy, the same pattern MobileTopupValue uses for its expiry date.
        if (appExpirationDate != null) {setAttribute(result, "AppExpirationDate", appExpirationDate.format("MMyy"));}
        if (transactionReason != null) {setAttribute(result, "TransactionReason", transactionReason);}
        // This is the only field written as a nested element rather than an attribute, and it is
        // added only when non-null.
        if (allowedAppList != null) {addChild(result, "talteza:AllowedAppList", allowedAppList);}
        if (allowedAccounts != null) {setAttribute(result, "AllowedAccounts", allowedAccounts.toString());}
        if (tokenPan != null) {setAttribute(result, "TokenPan", tokenPan);}
        if (tokenPanType != null) {setAttribute(result, "TokenPanType", tokenPanType);}
        if (deferredAuthInd != null) {setAttribute(result, "DeferredAuthInd", deferredAuthInd ? "1" : "0");}
        if (phoneAuthCode != null) {setAttribute(result, "PhoneAuthCode", phoneAuthCode);}
        if (multiCurrencyFlag != null) {setAttribute(result, "MultiCurrencyFlag", multiCurrencyFlag ? "1" : "0");}
        if (tipAllowed != null) {setAttribute(result, "TipAllowed", tipAllowed ? "1" : "0");}
        // The XML names NGVMode and NGVClearingDelay are upper-case even though the setters are
        // setNgvMode and setNgvClearingDelay, so keep the exact spelling when editing.
        if (ngvMode != null) {setAttribute(result, "NGVMode", ngvMode);}
        if (ngvClearingDelay != null) {setAttribute(result, "NGVClearingDelay", ngvClearingDelay.toString());}
        return result;
    }
    /**
     * Setters store the value unchanged, with no range or format check, and passing null removes
     * the attribute from later toElement output.
     */
    public void setAcqId(Long acqId) {
        this.acqId = acqId;
    }
    public void setAcqTransRef(String acqTransRef) {
        this.acqTransRef = acqTransRef;
    }
    public void setAllowedAccounts(Long allowedAccounts) {
        this.allowedAccounts = allowedAccounts;
    }
    /**
     * Stores the DateTime reference itself, and toElement formats it only when called.
     */
    public void setAppExpirationDate(DateTime appExpirationDate) {
        this.appExpirationDate = appExpirationDate;
    }
    public void setCardRef(String cardRef) {
        this.cardRef = cardRef;
    }
    public void setCvc2(Long cvc2) {
        this.cvc2 = cvc2;
    }
    public void setDccAllowed(Boolean dccAllowed) {
        this.dccAllowed = dccAllowed;
    }
    public void setDeferredAuthInd(Boolean deferredAuthInd) {
        this.deferredAuthInd = deferredAuthInd;
    }
    public void setEcrSeqCounter(Long ecrSeqCounter) {
        this.ecrSeqCounter = ecrSeqCounter;
    }
    public void setInstallmentAllowed(Boolean installmentAllowed) {
        this.installmentAllowed = installmentAllowed;
    }
    public void setMultiCurrencyFlag(Boolean multiCurrencyFlag) {
        this.multiCurrencyFlag = multiCurrencyFlag;
    }
    public void setNgvClearingDelay(Long ngvClearingDelay) {
        this.ngvClearingDelay = ngvClearingDelay;
    }
    public void setNgvMode(String ngvMode) {
        this.ngvMode = ngvMode;
    }
    public void setPartialApprovalAllowed(Boolean partialApprovalAllowed) {
        this.partialApprovalAllowed = partialApprovalAllowed;
    }
    public void setPhoneAuthCode(String phoneAuthCode) {
        this.phoneAuthCode = phoneAuthCode;
    }
    public void setTipAllowed(Boolean tipAllowed) {
        this.tipAllowed = tipAllowed;
    }
    public void setTokenPan(String tokenPan) {
        this.tokenPan = tokenPan;
    }
    public void setTokenPanType(String tokenPanType) {
        this.tokenPanType = tokenPanType;
    }
    public void setTransRef(Long transRef) {
        this.transRef = transRef;
    }
    public void setTransSeq(Long transSeq) {
        this.transSeq = transSeq;
    }
    public void setTransactionReason(String transactionReason) {
        this.transactionReason = transactionReason;
    }
    public void setTrmTransRef(String trmTransRef) {
        this.trmTransRef = trmTransRef;
    }
    public void setTrxOriginalDate(DateTime trxOriginalDate) {
        this.trxOriginalDate = trxOriginalDate;
    }
}
