/*
 * Translates numeric POS entry mode codes into entry mode values using a static table built in the
 * class initializer. The codes are sparse and fall in three bands, 0 to 5, 20 to 24 and 90 to 98,
 * so any code outside those listed has no entry. A reverse table holds the same nineteen pairs in
 * the other direction.
 */
package app.terminal.codes;

import java.util.HashMap;
import java.util.Map;

import app.domain.PosEntryMode;

public final class PosEntryModeCodec {
    private static final Map<PosEntryMode, Integer> codesByEntryMode = new HashMap<>();
    private static final Map<Integer, PosEntryMode> entryModesByCode;

    static {
        codesByEntryMode.put(PosEntryMode.UNSPECIFIED, 0);
        codesByEntryMode.put(PosEntryMode.MANUAL, 1);
        codesByEntryMode.put(PosEntryMode.MAG_STRIPE_INCOMPLETE, 2);
        codesByEntryMode.put(PosEntryMode.BAR_CODE, 3);
        codesByEntryMode.put(PosEntryMode.OCR, 4);
        codesByEntryMode.put(PosEntryMode.ICC, 5);
        // The codes jump from 5 to 20 here, so 6 through 19 have no entry and resolve to null.
        codesByEntryMode.put(PosEntryMode.REFERENCE_BASED, 20);
        codesByEntryMode.put(PosEntryMode.BLUETOOTH_LOW_ENERGY, 21);
        codesByEntryMode.put(PosEntryMode.QRC_ON_TERMINAL, 22);
        codesByEntryMode.put(PosEntryMode.QRC_ON_MOBILE, 23);
        codesByEntryMode.put(PosEntryMode.TOKEN_BASED_ECOMMERCE, 24);
        codesByEntryMode.put(PosEntryMode.MAG_STRIPE, 90);
        codesByEntryMode.put(PosEntryMode.MAG_STRIPE_FALLBACK, 91);
        codesByEntryMode.put(PosEntryMode.MAG_STRIPE_FALLBACK_AGAIN, 92);
        codesByEntryMode.put(PosEntryMode.MAG_STRIPE_FALLBACK_ICC_FAIL, 93);
        codesByEntryMode.put(PosEntryMode.EMERGENCY_DATA_ENTRY, 94);
        codesByEntryMode.put(PosEntryMode.ECOMMERCE, 95);
        // Code 96 is skipped between ECOMMERCE and CTLESS_ICC, so fromCode(96) yields null.
        codesByEntryMode.put(PosEntryMode.CTLESS_ICC, 97);
        codesByEntryMode.put(PosEntryMode.CTLESS_MAG_STRIGE, 98);

        entryModesByCode = new HashMap<>();
        entryModesByCode.put(0, PosEntryMode.UNSPECIFIED);
        entryModesByCode.put(1, PosEntryMode.MANUAL);
        entryModesByCode.put(2, PosEntryMode.MAG_STRIPE_INCOMPLETE);
        entryModesByCode.put(3, PosEntryMode.BAR_CODE);
        entryModesByCode.put(4, PosEntryMode.OCR);
        entryModesByCode.put(5, PosEntryMode.ICC);
        entryModesByCode.put(20, PosEntryMode.REFERENCE_BASED);
        entryModesByCode.put(21, PosEntryMode.BLUETOOTH_LOW_ENERGY);
        entryModesByCode.put(22, PosEntryMode.QRC_ON_TERMINAL);
        entryModesByCode.put(23, PosEntryMode.QRC_ON_MOBILE);
        entryModesByCode.put(24, PosEntryMode.TOKEN_BASED_ECOMMERCE);
        entryModesByCode.put(90, PosEntryMode.MAG_STRIPE);
        entryModesByCode.put(91, PosEntryMode.MAG_STRIPE_FALLBACK);
        entryModesByCode.put(92, PosEntryMode.MAG_STRIPE_FALLBACK_AGAIN);
        entryModesByCode.put(93, PosEntryMode.MAG_STRIPE_FALLBACK_ICC_FAIL);
        entryModesByCode.put(94, PosEntryMode.EMERGENCY_DATA_ENTRY);
        entryModesByCode.put(95, PosEntryMode.ECOMMERCE);
        entryModesByCode.put(97, PosEntryMode.CTLESS_ICC);
        entryModesByCode.put(98, PosEntryMode.CTLESS_MAG_STRIGE);
    }

    /**
     * Takes a boxed Integer, so a null code is accepted and returns null because containsKey(null)
     * is false. For example, fromCode(22) gives QRC_ON_TERMINAL, fromCode(93) gives
     * MAG_STRIPE_FALLBACK_ICC_FAIL, and fromCode(7) gives null.
     */
    public static PosEntryMode fromCode(Integer code) {
        if (!entryModesByCode.containsKey(code)) return null;
        return entryModesByCode.get(code);
    }
}
