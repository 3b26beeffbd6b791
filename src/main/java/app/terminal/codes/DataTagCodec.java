/*
 * Maps each of nine AdditionalDataType values to its tag text, with two HashMaps filled once in
 * static blocks at class initialization. tagName reads the forward map, and tagsByName holds the
 * same pairs keyed by text. Both maps must list the same pairs, or a value added to only one of
 * them encodes or decodes to null.
 */
package app.terminal.codes;

import app.domain.AdditionalDataType;
import java.util.HashMap;
import java.util.Map;

public final class DataTagCodec {
	/**
	 * Forward map keyed by enum constant; each constant appears once, so each has a single tag
	 * text.
	 */
	private static final Map<AdditionalDataType, String> tagNames = new HashMap<>();
	static {
		tagNames.put(AdditionalDataType.ADDITIONAL_MERCHANT_DATA, "AdditionalMerchantData");
		tagNames.put(AdditionalDataType.MULTI_ACCOUNT_INDEX, "MultiAccountIndex");
		tagNames.put(AdditionalDataType.MULTI_CONTRACT_INDEX, "MultiContractIndex");
		tagNames.put(AdditionalDataType.MERCHANT_TID, "MerchantTid");
		tagNames.put(AdditionalDataType.CLERK_IDENTIFIER, "ClerkIdentifier");
		tagNames.put(AdditionalDataType.FUEL_DISPENSER_NUMBER, "FuelDispenserNumber");
		tagNames.put(AdditionalDataType.POSDNUMBER, "POSDNumber");
		tagNames.put(AdditionalDataType.RECEIPT_NUMBER, "ReceiptNumber");
		tagNames.put(AdditionalDataType.SHIFT_NUMBER, "ShiftNumber");
	}

	private static final Map<String, AdditionalDataType> tagsByName = new HashMap<>();
	static {
		tagsByName.put("AdditionalMerchantData", AdditionalDataType.ADDITIONAL_MERCHANT_DATA);
		tagsByName.put("MultiAccountIndex", AdditionalDataType.MULTI_ACCOUNT_INDEX);
		tagsByName.put("MultiContractIndex", AdditionalDataType.MULTI_CONTRACT_INDEX);
		tagsByName.put("MerchantTid", AdditionalDataType.MERCHANT_TID);
		tagsByName.put("ClerkIdentifier", AdditionalDataType.CLERK_IDENTIFIER);
		tagsByName.put("FuelDispenserNumber", AdditionalDataType.FUEL_DISPENSER_NUMBER);
		tagsByName.put("POSDNumber", AdditionalDataType.POSDNUMBER);
		tagsByName.put("ReceiptNumber", AdditionalDataType.RECEIPT_NUMBER);
		tagsByName.put("ShiftNumber", AdditionalDataType.SHIFT_NUMBER);
	}

	/**
	 * Returns null for a type not in the map and for a null argument, since no null key is stored;
	 * MERCHANT_TID gives "MerchantTid".
	 */
	public static String tagName(AdditionalDataType additionalDataType) {
		return tagNames.get(additionalDataType);
	}
}
