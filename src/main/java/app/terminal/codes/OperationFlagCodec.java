/*
 * Decodes an integer bit mask into the AdminFunction values it marks, using a fixed map in which
 * each of 24 functions owns one bit from 0x0001 to 0x800000. A static block fills the map when the
 * class initializes, before operationFlagsFromBits can run. That method checks each entry against
 * the mask and collects the matches in an EnumSet. A function-keyed map holds the same pairs in
 * the other direction and must be kept identical in content.
 */
package app.terminal.codes;

import app.domain.AdminFunction;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class OperationFlagCodec {
	/**
	 * Bits run in one unbroken sequence of powers of two, 0x0001 through 0x800000, so no two
	 * functions share a bit.
	 */
	private static final Map<AdminFunction, Integer> operationFlagBits = new HashMap<>();
	static {
		operationFlagBits.put(AdminFunction.LOGIN, 0x0001);
		operationFlagBits.put(AdminFunction.LOGOUT, 0x0002);
		operationFlagBits.put(AdminFunction.RECONFIG, 0x0004);
		operationFlagBits.put(AdminFunction.REBOOT, 0x0008);
		operationFlagBits.put(AdminFunction.SOFTWARE_UPDATE, 0x0010);
		operationFlagBits.put(AdminFunction.ACTIVATE, 0x0020);
		operationFlagBits.put(AdminFunction.DEACTIVATE, 0x0040);
		operationFlagBits.put(AdminFunction.COUNTER_REQUEST, 0x0080);
		operationFlagBits.put(AdminFunction.RECONCILIATION, 0x0100);
		operationFlagBits.put(AdminFunction.BALANCE, 0x0200);
		operationFlagBits.put(AdminFunction.OPEN_DIALOG_MODE, 0x0400);
		operationFlagBits.put(AdminFunction.CLOSE_DIALOG_MODE, 0x0800);
		operationFlagBits.put(AdminFunction.TRANSMIT_LOG, 0x1000);
		operationFlagBits.put(AdminFunction.START_READER_CLEANING, 0x2000);
		operationFlagBits.put(AdminFunction.DCC_RATES, 0x4000);
		operationFlagBits.put(AdminFunction.CHANGE_SETTINGS, 0x8000);
		operationFlagBits.put(AdminFunction.RECEIPT_REQUEST, 0x10000);
		operationFlagBits.put(AdminFunction.CLOSE_READER, 0x20000);
		operationFlagBits.put(AdminFunction.OPEN_READER, 0x40000);
		operationFlagBits.put(AdminFunction.EJECT_CARD, 0x80000);
		operationFlagBits.put(AdminFunction.OPEN_MAINTENANCE_WINDOW, 0x100000);
		operationFlagBits.put(AdminFunction.CLOSE_MAINTENANCE_WINDOW, 0x200000);
		operationFlagBits.put(AdminFunction.ACTIVATE_SERVICE_MENU, 0x400000);
		operationFlagBits.put(AdminFunction.MOBILE_TOPUP_ISSUER_INFO, 0x800000);
	}

	/**
	 * Bit-to-function direction, the map read during decoding.
	 */
	private static final Map<Integer, AdminFunction> operationsByBit = new HashMap<>();
	static {
		operationsByBit.put(0x0001, AdminFunction.LOGIN);
		operationsByBit.put(0x0002, AdminFunction.LOGOUT);
		operationsByBit.put(0x0004, AdminFunction.RECONFIG);
		operationsByBit.put(0x0008, AdminFunction.REBOOT);
		operationsByBit.put(0x0010, AdminFunction.SOFTWARE_UPDATE);
		operationsByBit.put(0x0020, AdminFunction.ACTIVATE);
		operationsByBit.put(0x0040, AdminFunction.DEACTIVATE);
		operationsByBit.put(0x0080, AdminFunction.COUNTER_REQUEST);
		operationsByBit.put(0x0100, AdminFunction.RECONCILIATION);
		operationsByBit.put(0x0200, AdminFunction.BALANCE);
		operationsByBit.put(0x0400, AdminFunction.OPEN_DIALOG_MODE);
		operationsByBit.put(0x0800, AdminFunction.CLOSE_DIALOG_MODE);
		operationsByBit.put(0x1000, AdminFunction.TRANSMIT_LOG);
		operationsByBit.put(0x2000, AdminFunction.START_READER_CLEANING);
		operationsByBit.put(0x4000, AdminFunction.DCC_RATES);
		operationsByBit.put(0x8000, AdminFunction.CHANGE_SETTINGS);
		operationsByBit.put(0x10000, AdminFunction.RECEIPT_REQUEST);
		operationsByBit.put(0x20000, AdminFunction.CLOSE_READER);
		operationsByBit.put(0x40000, AdminFunction.OPEN_READER);
		operationsByBit.put(0x80000, AdminFunction.EJECT_CARD);
		operationsByBit.put(0x100000, AdminFunction.OPEN_MAINTENANCE_WINDOW);
		operationsByBit.put(0x200000, AdminFunction.CLOSE_MAINTENANCE_WINDOW);
		operationsByBit.put(0x400000, AdminFunction.ACTIVATE_SERVICE_MENU);
		operationsByBit.put(0x800000, AdminFunction.MOBILE_TOPUP_ISSUER_INFO);
	}

	/**
	 * Each set bit among the low 24 adds one function, and higher bits are ignored. A mask of -1
	 * sets every bit and so yields all 24 functions. For example, 0x10081 gives LOGIN,
	 * COUNTER_REQUEST and RECEIPT_REQUEST.
	 */
	public static EnumSet<AdminFunction> operationFlagsFromBits(int bits) {
		EnumSet<AdminFunction> operationFlags = EnumSet.noneOf(AdminFunction.class);

		for (Map.Entry<Integer, AdminFunction> entry : operationsByBit.entrySet()) {
			// A nonzero AND means the entry's single bit is set in the mask.
			if ((entry.getKey() & bits) != 0) {
				operationFlags.add(entry.getValue());
			}
		}

		// noneOf creates a new set on each call, so callers may change the returned set without
		// affecting later results.
		return operationFlags;
	}
}
