/*
 * Decodes terminal state names into TerminalState values through a text-keyed HashMap of thirteen
 * pairs, built in a static block at class initialization. A second, state-keyed map carries the
 * same pairs toward text. Adding a state means adding it to both maps, or one direction returns
 * null for it.
 */
package app.terminal.codes;

import app.domain.TerminalState;
import java.util.HashMap;
import java.util.Map;

public final class TerminalStateCodec {
	private static final Map<TerminalState, String> stateNames = new HashMap<>();
	static {
		stateNames.put(TerminalState.BUSY, "Busy");
		stateNames.put(TerminalState.IDLE, "Idle");
		stateNames.put(TerminalState.WAIT_FOR_CARD, "WaitForCard");
		stateNames.put(TerminalState.READING_CARD, "ReadingCard");
		stateNames.put(TerminalState.APPLICATION_SELECTION, "ApplicationSelection");
		stateNames.put(TerminalState.WAIT_FOR_PROCEED, "WaitForProceed");
		stateNames.put(TerminalState.DCC_SELECTION, "DccSelection");
		stateNames.put(TerminalState.ENTER_TIP, "EnterTip");
		stateNames.put(TerminalState.PIN_ENTRY, "PinEntry");
		stateNames.put(TerminalState.SIGNATURE_CAPTURE, "SignatureCapture");
		stateNames.put(TerminalState.PROCESSING, "Processing");
		stateNames.put(TerminalState.WAIT_FOR_COMMIT, "WaitForCommit");
		stateNames.put(TerminalState.ACCOUNT_SELECTION, "AccountSelection");
	}

	/**
	 * Keys are matched by String.equals, so case and spacing must be exact: "WaitForCard" matches,
	 * but "waitForCard" and "Wait For Card" do not.
	 */
	private static final Map<String, TerminalState> statesByName = new HashMap<>();
	static {
		statesByName.put("Busy", TerminalState.BUSY);
		statesByName.put("Idle", TerminalState.IDLE);
		statesByName.put("WaitForCard", TerminalState.WAIT_FOR_CARD);
		statesByName.put("ReadingCard", TerminalState.READING_CARD);
		statesByName.put("ApplicationSelection", TerminalState.APPLICATION_SELECTION);
		statesByName.put("WaitForProceed", TerminalState.WAIT_FOR_PROCEED);
		statesByName.put("DccSelection", TerminalState.DCC_SELECTION);
		statesByName.put("EnterTip", TerminalState.ENTER_TIP);
		statesByName.put("PinEntry", TerminalState.PIN_ENTRY);
		statesByName.put("SignatureCapture", TerminalState.SIGNATURE_CAPTURE);
		statesByName.put("Processing", TerminalState.PROCESSING);
		statesByName.put("WaitForCommit", TerminalState.WAIT_FOR_COMMIT);
		statesByName.put("AccountSelection", TerminalState.ACCOUNT_SELECTION);
	}

	/**
	 * Returns null for an unknown name or a null argument, which leaves callers to handle a state
	 * they cannot decode; "PinEntry" gives PIN_ENTRY.
	 */
	public static TerminalState stateFromName(String value) {
		return statesByName.get(value);
	}
}
