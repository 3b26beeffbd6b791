/*
 * Checks the code tables of app.terminal.codes: ResultCodeMapper in both directions and on unknown
 * codes, TransactionTypeCodec's case-sensitive names, and the bit sets of FeatureFlagCodec and
 * TerminalTypeFlags.
 */
package app.terminal.codes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.domain.ErrorCode;
import app.domain.Feature;
import app.domain.FeatureFlag;
import app.domain.TransactionType;
import java.util.EnumSet;
import org.junit.Test;

public class CodecsTest {

    @Test
    public void resultCodesMapBothWaysForEveryErrorCode() {
        assertEquals(705, ResultCodeMapper.toCode(ErrorCode.TALTEZA_WRONG_STATE));
        assertEquals(ErrorCode.CARD_REMOVED, ResultCodeMapper.fromCode(552));
        for (ErrorCode code : ErrorCode.values()) {
            // The round trip holds for each ErrorCode, so toCode gives each one a number that
            // fromCode maps back to it.
            assertEquals(code, ResultCodeMapper.fromCode(ResultCodeMapper.toCode(code)));
        }
    }

    @Test
    public void unknownResultCodeGivesNull() {
        // Neither 609 nor -1 belongs to an ErrorCode; both lookups give null instead of throwing.
        assertNull(ResultCodeMapper.fromCode(609));
        assertNull(ResultCodeMapper.fromCodeOrNull(-1));
    }

    @Test
    public void transactionTypeNamesAreReadCaseSensitively() {
        assertEquals(TransactionType.PURCHASE_WITH_CASHBACK, TransactionTypeCodec.transactionTypeFromName("PurchaseWithCashback"));
        assertEquals(TransactionType.PURCHASE_PHONE_ORDERED, TransactionTypeCodec.transactionTypeFromName("PurchasePhoneOrdered"));
        // Lower case purchase matches no name, so the lookup gives null.
        assertNull(TransactionTypeCodec.transactionTypeFromName("purchase"));
    }

    @Test
    public void bitFlagSetsDecodeAndEncode() {
        // The two masks combine to 0x0503.
        assertEquals(EnumSet.of(FeatureFlag.CANCEL, FeatureFlag.BALANCE_INQUIRY, FeatureFlag.START_CHECKOUT),
                FeatureFlagCodec.featureFlagsFromBits(0x0403 | 0x0100));
        EnumSet<Feature> guides = EnumSet.of(Feature.RETAIL, Feature.GASTRO, Feature.CERTIFICATION);
        // 1 + 128 + 2048 = 2177; typesOf turns that number back into the same set.
        assertEquals(1 | 1 << 7 | 1 << 11, TerminalTypeFlags.toFlags(guides));
        assertEquals(guides, TerminalTypeFlags.typesOf(TerminalTypeFlags.toFlags(guides)));
    }
}
