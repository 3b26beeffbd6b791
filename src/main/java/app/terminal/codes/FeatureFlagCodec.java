/*
 * Decodes an integer bit mask into the set of FeatureFlag values it names. Each flag owns one bit
 * in a fixed map built at class initialization, and featureFlagsFromBits tests every entry of the
 * bit-keyed map against the mask. A flag-keyed map holds the same pairs the other way round and
 * must stay in step with it.
 */
package app.terminal.codes;

import app.domain.FeatureFlag;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class FeatureFlagCodec {
	private static final Map<FeatureFlag, Integer> featureFlagBits = new HashMap<>();
	static {
		featureFlagBits.put(FeatureFlag.CANCEL, 0x0001);
		featureFlagBits.put(FeatureFlag.BALANCE_INQUIRY, 0x0002);
		featureFlagBits.put(FeatureFlag.CLIENT_IDENTIFICATION, 0x0004);
		featureFlagBits.put(FeatureFlag.INIT_TRANSACTION, 0x0008);
		featureFlagBits.put(FeatureFlag.HOLD_COMMIT, 0x0010);
		featureFlagBits.put(FeatureFlag.RESERVATION, 0x0020);
		featureFlagBits.put(FeatureFlag.ADJUST_RESERVATION, 0x0040);
		featureFlagBits.put(FeatureFlag.CANCEL_RESERVATION, 0x0080);
		featureFlagBits.put(FeatureFlag.LOYALTY_DATA, 0x0200);
		featureFlagBits.put(FeatureFlag.START_CHECKOUT, 0x0400);
		featureFlagBits.put(FeatureFlag.FINISH_CHECKOUT, 0x0800);
		featureFlagBits.put(FeatureFlag.PROVIDE_LOYALTY_BASKET, 0x1000);
		featureFlagBits.put(FeatureFlag.PROVIDE_VAS_RESULT, 0x2000);
		featureFlagBits.put(FeatureFlag.ACCOUNT_VERIFICATION, 0x4000);
		featureFlagBits.put(FeatureFlag.THIRD_PARTY_APP_DATA, 0x8000);
	}

	/**
	 * Every key is a single-bit mask, so each bit of the input maps to at most one flag.
	 */
	private static final Map<Integer, FeatureFlag> featuresByBit = new HashMap<>();
	static {
		featuresByBit.put(0x0001, FeatureFlag.CANCEL);
		featuresByBit.put(0x0002, FeatureFlag.BALANCE_INQUIRY);
		featuresByBit.put(0x0004, FeatureFlag.CLIENT_IDENTIFICATION);
		featuresByBit.put(0x0008, FeatureFlag.INIT_TRANSACTION);
		featuresByBit.put(0x0010, FeatureFlag.HOLD_COMMIT);
		featuresByBit.put(0x0020, FeatureFlag.RESERVATION);
		featuresByBit.put(0x0040, FeatureFlag.ADJUST_RESERVATION);
		featuresByBit.put(0x0080, FeatureFlag.CANCEL_RESERVATION);
		featuresByBit.put(0x0200, FeatureFlag.LOYALTY_DATA);
		featuresByBit.put(0x0400, FeatureFlag.START_CHECKOUT);
		featuresByBit.put(0x0800, FeatureFlag.FINISH_CHECKOUT);
		featuresByBit.put(0x1000, FeatureFlag.PROVIDE_LOYALTY_BASKET);
		featuresByBit.put(0x2000, FeatureFlag.PROVIDE_VAS_RESULT);
		featuresByBit.put(0x4000, FeatureFlag.ACCOUNT_VERIFICATION);
		featuresByBit.put(0x8000, FeatureFlag.THIRD_PARTY_APP_DATA);
	}

	/**
	 * Bits with no entry, such as 0x0100 or anything above 0x8000, add nothing, and 0 gives an
	 * empty set. For example, 0x0403 yields CANCEL, BALANCE_INQUIRY and START_CHECKOUT.
	 */
	public static EnumSet<FeatureFlag> featureFlagsFromBits(int bits) {
		// EnumSet keeps its members in declaration order, so the HashMap's iteration order does
		// not affect the result.
		EnumSet<FeatureFlag> result = EnumSet.noneOf(FeatureFlag.class);

		for (Map.Entry<Integer, FeatureFlag> entry : featuresByBit.entrySet()) {
			if ((entry.getKey() & bits) != 0) {
				result.add(entry.getValue());
			}
		}

		return result;
	}
}
