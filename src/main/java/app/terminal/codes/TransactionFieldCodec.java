/*
 * Resolves transaction data field labels to data tag values through a static table filled once
 * when the class initializes. That table and its reverse hold the same twenty-one pairs, one for
 * each direction. Lookups are exact string matches, so the labels' mixed capitalization, such as
 * "AltID" beside "TrxId" or "VASPrgID" beside "VASSpecID", must be reproduced precisely by
 * whatever supplies the input.
 */
package app.terminal.codes;

import java.util.HashMap;
import java.util.Map;

import app.domain.DataTag;

public final class TransactionFieldCodec {
    private static final Map<DataTag, String> labelsByField = new HashMap<>();
    private static final Map<String, DataTag> fieldsByLabel;

    static {
        labelsByField.put(DataTag.ALT_ID, "AltID");
        labelsByField.put(DataTag.TRX_MATCH, "TrxMatch");
        labelsByField.put(DataTag.TRX_ID, "TrxId");
        labelsByField.put(DataTag.TRX_IDENT_TIME, "TrxIdentTime");
        labelsByField.put(DataTag.USER_ALIAS, "UserAlias");
        labelsByField.put(DataTag.CARD_ALIAS, "CardAlias");
        // The Agr-prefixed labels are separate from the shorter forms listed below, such as
        // "DataToECRInd" and "ResDataToHstInd". Each one resolves to its own distinct tag.
        labelsByField.put(DataTag.AGR_DATA_TO_ECRINDICATOR, "AgrDataToECRIndicator");
        labelsByField.put(DataTag.AGR_REQ_ADD_VASDATA_INDICATOR, "AgrReqAddVASDataIndicator");
        labelsByField.put(DataTag.AGR_RES_DATA_TO_HST_INDICATOR, "AgrResDataToHstIndicator");
        labelsByField.put(DataTag.AMT_VASPRG, "AmtVASPrg");
        labelsByField.put(DataTag.VASPRG_CTNR, "VASPrgCtnr");
        labelsByField.put(DataTag.VASPRG_ID, "VASPrgID");
        labelsByField.put(DataTag.VASPRG_NAME, "VASPrgName");
        labelsByField.put(DataTag.VASPRG_MTCH_ID, "VASPrgMtchID");
        labelsByField.put(DataTag.VASSPEC_ID, "VASSpecID");
        labelsByField.put(DataTag.DATA_TO_ECRIND, "DataToECRInd");
        labelsByField.put(DataTag.REQ_ADD_VASDATA_IND, "ReqAddVASDataInd");
        labelsByField.put(DataTag.ADD_VASDATA_COM_MD, "AddVASDataComMd");
        labelsByField.put(DataTag.RES_DATA_TO_HST_IND, "ResDataToHstInd");
        labelsByField.put(DataTag.ADD_VASDATA, "AddVASData");
        labelsByField.put(DataTag.SUPPORT_VER, "SupportVer");

        // Each label here must match its counterpart in labelsByField above. A pair added to only
        // one of the two tables would resolve in one direction only.
        fieldsByLabel = new HashMap<>();
        fieldsByLabel.put("AltID", DataTag.ALT_ID);
        fieldsByLabel.put("TrxMatch", DataTag.TRX_MATCH);
        fieldsByLabel.put("TrxId", DataTag.TRX_ID);
        fieldsByLabel.put("TrxIdentTime", DataTag.TRX_IDENT_TIME);
        fieldsByLabel.put("UserAlias", DataTag.USER_ALIAS);
        fieldsByLabel.put("CardAlias", DataTag.CARD_ALIAS);
        fieldsByLabel.put("AgrDataToECRIndicator", DataTag.AGR_DATA_TO_ECRINDICATOR);
        fieldsByLabel.put("AgrReqAddVASDataIndicator", DataTag.AGR_REQ_ADD_VASDATA_INDICATOR);
        fieldsByLabel.put("AgrResDataToHstIndicator", DataTag.AGR_RES_DATA_TO_HST_INDICATOR);
        fieldsByLabel.put("AmtVASPrg", DataTag.AMT_VASPRG);
        fieldsByLabel.put("VASPrgCtnr", DataTag.VASPRG_CTNR);
        fieldsByLabel.put("VASPrgID", DataTag.VASPRG_ID);
        fieldsByLabel.put("VASPrgName", DataTag.VASPRG_NAME);
        fieldsByLabel.put("VASPrgMtchID", DataTag.VASPRG_MTCH_ID);
        fieldsByLabel.put("VASSpecID", DataTag.VASSPEC_ID);
        fieldsByLabel.put("DataToECRInd", DataTag.DATA_TO_ECRIND);
        fieldsByLabel.put("ReqAddVASDataInd", DataTag.REQ_ADD_VASDATA_IND);
        fieldsByLabel.put("AddVASDataComMd", DataTag.ADD_VASDATA_COM_MD);
        fieldsByLabel.put("ResDataToHstInd", DataTag.RES_DATA_TO_HST_IND);
        fieldsByLabel.put("AddVASData", DataTag.ADD_VASDATA);
        fieldsByLabel.put("SupportVer", DataTag.SUPPORT_VER);
    }

    /**
     * Returns null for null, unknown or differently cased labels. For example, "TrxId" gives
     * TRX_ID but "TrxID" gives null, while "AltID" needs its capital D, and "AmtVASPrg" gives
     * AMT_VASPRG only with that exact casing.
     */
    public static DataTag fromLabel(String label) {
        return fieldsByLabel.get(label);
    }
}
