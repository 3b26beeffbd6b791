/*
 * Translates between TransactionField values and the text labels of transaction data elements. Two
 * HashMaps are filled by static blocks when the class loads: labels goes from field to label,
 * byLabel goes from label to field, and both hold the same 71 pairs in the same order. parse
 * consults byLabel alone, so a field whose label is absent there cannot be parsed. After class
 * initialization neither map is written again.
 */
package app.terminal.codes;

import app.domain.TransactionField;
import java.util.HashMap;
import java.util.Map;

public final class DataElementCodes {
    /**
     * Field-to-label table. Every label except the one for POSDNUMBER is its constant name in
     * upper camel case, e.g. AMOUNT_TIP becomes "AmountTip". A new field needs a pair here and the
     * reversed pair in byLabel.
     */
    private static final Map<TransactionField, String> labels = new HashMap<>();
    
    static {
        labels.put(TransactionField.ACT_ID, "ActId");
        labels.put(TransactionField.ACC_PER, "AccPer");
        labels.put(TransactionField.ACQ_ID, "AcqId");
        labels.put(TransactionField.AID, "Aid");
        labels.put(TransactionField.AMOUNT, "Amount");
        labels.put(TransactionField.AMOUNT_DCC, "AmountDcc");
        labels.put(TransactionField.AMOUNT_OTHER, "AmountOther");
        labels.put(TransactionField.AMOUNT_RESERVATION, "AmountReservation");
        labels.put(TransactionField.AMOUNT_SALDO, "AmountSaldo");
        labels.put(TransactionField.AMOUNT_TIP, "AmountTip");
        labels.put(TransactionField.AUTH_CODE, "AuthCode");
        // Shortened constant names keep their spelling in the label: AUTH_RESLT becomes
        // "AuthReslt" and AUTH_RESP_C becomes "AuthRespC", with the lone C as its own capitalized
        // word.
        labels.put(TransactionField.AUTH_RESLT, "AuthReslt");
        labels.put(TransactionField.AUTH_RESP_C, "AuthRespC");
        labels.put(TransactionField.AUTH_RESP_TEXT_C, "AuthRespTextC");
        labels.put(TransactionField.BRAND_NAME, "BrandName");
        labels.put(TransactionField.CURRENCY, "Currency");
        labels.put(TransactionField.CURRENCY_DCC, "CurrencyDcc");
        labels.put(TransactionField.DCC_DISCLAIMER, "DccDisclaimer");
        labels.put(TransactionField.DISCLAIMER, "Disclaimer");
        labels.put(TransactionField.EXPONENT, "Exponent");
        labels.put(TransactionField.EXPONENT_DCC, "ExponentDcc");
        labels.put(TransactionField.MARKUP_DCC, "MarkupDcc");
        labels.put(TransactionField.MARKUP_EXPONENT_DCC, "MarkupExponentDcc");
        // The merchant and cardholder variants are distinct fields with distinct labels, so each
        // must be listed on its own.
        labels.put(TransactionField.CARD_NUMBER_PRINTABLE_MERCHANT, "CardNumberPrintableMerchant");
        labels.put(TransactionField.CARD_NUMBER_PRINTABLE_CARDHOLDER, "CardNumberPrintableCardholder");
        labels.put(TransactionField.RATE_DCC, "RateDcc");
        labels.put(TransactionField.RATE_EXPONENT_DCC, "RateExponentDcc");
        // Date and time of the time stamp are two separate fields with the labels "TimeStampDate"
        // and "TimeStampTime".
        labels.put(TransactionField.TIME_STAMP_DATE, "TimeStampDate");
        labels.put(TransactionField.TIME_STAMP_TIME, "TimeStampTime");
        // TRM_ID, TRX_REF_NUM and TRX_SEQ_CNT keep their short forms in the labels "TrmId",
        // "TrxRefNum" and "TrxSeqCnt".
        labels.put(TransactionField.TRM_ID, "TrmId");
        labels.put(TransactionField.TRX_REF_NUM, "TrxRefNum");
        labels.put(TransactionField.TRX_SEQ_CNT, "TrxSeqCnt");
        labels.put(TransactionField.POS_ENTRY_MODE, "PosEntryMode");
        labels.put(TransactionField.CARD_EXPIRY_DATE, "CardExpiryDate");
        labels.put(TransactionField.CARD_NUMBER_ENC, "CardNumberEnc");
        labels.put(TransactionField.ECR_SEQ_COUNTER, "EcrSeqCounter");
        // PAN_RECEIPT_DOL and PAN_RECEIPT_DOL_INDEX, like KEY_PAN_RECEIPT_INDEX further down, are
        // distinct fields whose labels differ only by the Index or Key part.
        labels.put(TransactionField.PAN_RECEIPT_DOL, "PanReceiptDol");
        labels.put(TransactionField.PAN_RECEIPT_DOL_INDEX, "PanReceiptDolIndex");
        labels.put(TransactionField.PRE_AUTHORIZATION_EXP_DATE, "PreAuthorizationExpDate");
        labels.put(TransactionField.TENDER_NAME, "TenderName");
        labels.put(TransactionField.NUMBER_OF_INSTALLMENTS, "NumberOfInstallments");
        labels.put(TransactionField.INSTALLMENT_DISCLAIMER, "InstallmentDisclaimer");
        // The Original* fields are separate keys from their plain counterparts, e.g. ORIGINAL_AID
        // versus AID, and parse never substitutes one for the other.
        labels.put(TransactionField.ORIGINAL_AID, "OriginalAid");
        labels.put(TransactionField.ORIGINAL_CARD_NUMBER_PRINTABLE, "OriginalCardNumberPrintable");
        labels.put(TransactionField.ORIGINAL_BRAND_NAME, "OriginalBrandName");
        labels.put(TransactionField.ORIGINAL_CARD_COUNTRY_CODE, "OriginalCardCountryCode");
        labels.put(TransactionField.ORIGINAL_TENDER_NAME, "OriginalTenderName");
        // ORIGINAL_TRANS_REF and ORIGINAL_TRX_REF_NUM further down are two different fields with
        // the different labels "OriginalTransRef" and "OriginalTrxRefNum".
        labels.put(TransactionField.ORIGINAL_TRANS_REF, "OriginalTransRef");
        labels.put(TransactionField.AMOUNT_INSTALLMENT_FEE, "AmountInstallmentFee");
        labels.put(TransactionField.AMOUNT_INSTALLMENT_TOTAL, "AmountInstallmentTotal");
        labels.put(TransactionField.AMOUNT_INSTALLMENT_FIRST, "AmountInstallmentFirst");
        labels.put(TransactionField.AMOUNT_INSTALLMENT_ONE, "AmountInstallmentOne");
        labels.put(TransactionField.INTEREST_INSTALLMENT, "InterestInstallment");
        // The four *Regulated fields are separate from MarkupDcc, MarkupExponentDcc, RateDcc and
        // RateExponentDcc, and each has its own label ending in "Regulated".
        labels.put(TransactionField.MARKUP_DCC_REGULATED, "MarkupDccRegulated");
        labels.put(TransactionField.MARKUP_EXPONENT_DCC_REGULATED, "MarkupExponentDccRegulated");
        labels.put(TransactionField.RATE_DCC_REGULATED, "RateDccRegulated");
        labels.put(TransactionField.RATE_EXPONENT_DCC_REGULATED, "RateExponentDccRegulated");
        labels.put(TransactionField.KEY_PAN_RECEIPT_INDEX, "KeyPanReceiptIndex");
        labels.put(TransactionField.ADDITIONAL_MERCHANT_DATA, "AdditionalMerchantData");
        labels.put(TransactionField.MULTI_ACCOUNT_INDEX, "MultiAccountIndex");
        labels.put(TransactionField.MULTI_CONTRACT_INDEX, "MultiContractIndex");
        labels.put(TransactionField.MERCHANT_TID, "MerchantTid");
        labels.put(TransactionField.CLERK_IDENTIFIER, "ClerkIdentifier");
        labels.put(TransactionField.FUEL_DISPENSER_NUMBER, "FuelDispenserNumber");
        // This is the one exception to the camel-case rule: POSDNUMBER maps to "POSDNumber", not
        // "Posdnumber". Deriving a label from the constant name would therefore disagree with this
        // table here.
        labels.put(TransactionField.POSDNUMBER, "POSDNumber");
        labels.put(TransactionField.RECEIPT_NUMBER, "ReceiptNumber");
        labels.put(TransactionField.SHIFT_NUMBER, "ShiftNumber");
        labels.put(TransactionField.CARD_PRODUCT_TYPE, "CardProductType");
        labels.put(TransactionField.ACCOUNT_TYPE, "AccountType");
        labels.put(TransactionField.SURCHARGE_AMOUNT, "SurchargeAmount");
        // This is the last of the 71 pairs; byLabel repeats the whole list in the opposite
        // direction.
        labels.put(TransactionField.ORIGINAL_TRX_REF_NUM, "OriginalTrxRefNum");
    }
    
    /**
     * Label-to-field table read by parse. It is declared before the static block that fills it;
     * calling put on it from a block placed above this declaration would be an illegal forward
     * reference and would fail to compile.
     */
    private static final Map<String, TransactionField> byLabel = new HashMap<>();
    static {
        // Keys are compared with String.equals, so matching is exact and case-sensitive: "actid"
        // or "ActId " finds nothing.
        byLabel.put("ActId", TransactionField.ACT_ID);
        byLabel.put("AccPer", TransactionField.ACC_PER);
        byLabel.put("AcqId", TransactionField.ACQ_ID);
        byLabel.put("Aid", TransactionField.AID);
        // Only whole labels match, so "Amount" returns AMOUNT and never stands for a longer label
        // that starts with it, such as "AmountDcc" or "AmountTip".
        byLabel.put("Amount", TransactionField.AMOUNT);
        byLabel.put("AmountDcc", TransactionField.AMOUNT_DCC);
        byLabel.put("AmountOther", TransactionField.AMOUNT_OTHER);
        byLabel.put("AmountReservation", TransactionField.AMOUNT_RESERVATION);
        byLabel.put("AmountSaldo", TransactionField.AMOUNT_SALDO);
        byLabel.put("AmountTip", TransactionField.AMOUNT_TIP);
        byLabel.put("AuthCode", TransactionField.AUTH_CODE);
        byLabel.put("AuthReslt", TransactionField.AUTH_RESLT);
        byLabel.put("AuthRespC", TransactionField.AUTH_RESP_C);
        byLabel.put("AuthRespTextC", TransactionField.AUTH_RESP_TEXT_C);
        byLabel.put("BrandName", TransactionField.BRAND_NAME);
        byLabel.put("Currency", TransactionField.CURRENCY);
        byLabel.put("CurrencyDcc", TransactionField.CURRENCY_DCC);
        byLabel.put("DccDisclaimer", TransactionField.DCC_DISCLAIMER);
        byLabel.put("Disclaimer", TransactionField.DISCLAIMER);
        byLabel.put("Exponent", TransactionField.EXPONENT);
        byLabel.put("ExponentDcc", TransactionField.EXPONENT_DCC);
        byLabel.put("MarkupDcc", TransactionField.MARKUP_DCC);
        byLabel.put("MarkupExponentDcc", TransactionField.MARKUP_EXPONENT_DCC);
        // Entry order has no effect on HashMap lookup. This block lists the pairs in the same
        // order as labels, line for line, which makes a missing or mismatched pair easy to spot.
        byLabel.put("CardNumberPrintableMerchant", TransactionField.CARD_NUMBER_PRINTABLE_MERCHANT);
        byLabel.put("CardNumberPrintableCardholder", TransactionField.CARD_NUMBER_PRINTABLE_CARDHOLDER);
        byLabel.put("RateDcc", TransactionField.RATE_DCC);
        byLabel.put("RateExponentDcc", TransactionField.RATE_EXPONENT_DCC);
        byLabel.put("TimeStampDate", TransactionField.TIME_STAMP_DATE);
        byLabel.put("TimeStampTime", TransactionField.TIME_STAMP_TIME);
        byLabel.put("TrmId", TransactionField.TRM_ID);
        byLabel.put("TrxRefNum", TransactionField.TRX_REF_NUM);
        byLabel.put("TrxSeqCnt", TransactionField.TRX_SEQ_CNT);
        byLabel.put("PosEntryMode", TransactionField.POS_ENTRY_MODE);
        byLabel.put("CardExpiryDate", TransactionField.CARD_EXPIRY_DATE);
        byLabel.put("CardNumberEnc", TransactionField.CARD_NUMBER_ENC);
        byLabel.put("EcrSeqCounter", TransactionField.ECR_SEQ_COUNTER);
        byLabel.put("PanReceiptDol", TransactionField.PAN_RECEIPT_DOL);
        byLabel.put("PanReceiptDolIndex", TransactionField.PAN_RECEIPT_DOL_INDEX);
        byLabel.put("PreAuthorizationExpDate", TransactionField.PRE_AUTHORIZATION_EXP_DATE);
        byLabel.put("TenderName", TransactionField.TENDER_NAME);
        byLabel.put("NumberOfInstallments", TransactionField.NUMBER_OF_INSTALLMENTS);
        byLabel.put("InstallmentDisclaimer", TransactionField.INSTALLMENT_DISCLAIMER);
        byLabel.put("OriginalAid", TransactionField.ORIGINAL_AID);
        byLabel.put("OriginalCardNumberPrintable", TransactionField.ORIGINAL_CARD_NUMBER_PRINTABLE);
        byLabel.put("OriginalBrandName", TransactionField.ORIGINAL_BRAND_NAME);
        byLabel.put("OriginalCardCountryCode", TransactionField.ORIGINAL_CARD_COUNTRY_CODE);
        byLabel.put("OriginalTenderName", TransactionField.ORIGINAL_TENDER_NAME);
        byLabel.put("OriginalTransRef", TransactionField.ORIGINAL_TRANS_REF);
        byLabel.put("AmountInstallmentFee", TransactionField.AMOUNT_INSTALLMENT_FEE);
        byLabel.put("AmountInstallmentTotal", TransactionField.AMOUNT_INSTALLMENT_TOTAL);
        byLabel.put("AmountInstallmentFirst", TransactionField.AMOUNT_INSTALLMENT_FIRST);
        byLabel.put("AmountInstallmentOne", TransactionField.AMOUNT_INSTALLMENT_ONE);
        byLabel.put("InterestInstallment", TransactionField.INTEREST_INSTALLMENT);
        byLabel.put("MarkupDccRegulated", TransactionField.MARKUP_DCC_REGULATED);
        byLabel.put("MarkupExponentDccRegulated", TransactionField.MARKUP_EXPONENT_DCC_REGULATED);
        byLabel.put("RateDccRegulated", TransactionField.RATE_DCC_REGULATED);
        byLabel.put("RateExponentDccRegulated", TransactionField.RATE_EXPONENT_DCC_REGULATED);
        byLabel.put("KeyPanReceiptIndex", TransactionField.KEY_PAN_RECEIPT_INDEX);
        byLabel.put("AdditionalMerchantData", TransactionField.ADDITIONAL_MERCHANT_DATA);
        byLabel.put("MultiAccountIndex", TransactionField.MULTI_ACCOUNT_INDEX);
        byLabel.put("MultiContractIndex", TransactionField.MULTI_CONTRACT_INDEX);
        byLabel.put("MerchantTid", TransactionField.MERCHANT_TID);
        byLabel.put("ClerkIdentifier", TransactionField.CLERK_IDENTIFIER);
        byLabel.put("FuelDispenserNumber", TransactionField.FUEL_DISPENSER_NUMBER);
        // Input must use this exact casing; "PosdNumber" or "POSDNUMBER" returns null.
        byLabel.put("POSDNumber", TransactionField.POSDNUMBER);
        byLabel.put("ReceiptNumber", TransactionField.RECEIPT_NUMBER);
        byLabel.put("ShiftNumber", TransactionField.SHIFT_NUMBER);
        byLabel.put("CardProductType", TransactionField.CARD_PRODUCT_TYPE);
        byLabel.put("AccountType", TransactionField.ACCOUNT_TYPE);
        byLabel.put("SurchargeAmount", TransactionField.SURCHARGE_AMOUNT);
        // Every label appears once as a key; a second put with an existing label would silently
        // replace the earlier field.
        byLabel.put("OriginalTrxRefNum", TransactionField.ORIGINAL_TRX_REF_NUM);
    }
    
    /**
     * Returns the field for an exact label, or null for an unknown label or a null argument,
     * because HashMap.get returns null for absent keys and accepts a null key. Example:
     * parse("TrxSeqCnt") gives TRX_SEQ_CNT, while parse("TrxSeq") gives null, so callers must
     * check the result before use.
     */
    public static TransactionField parse(String label) {
        return byLabel.get(label);
    }
}
