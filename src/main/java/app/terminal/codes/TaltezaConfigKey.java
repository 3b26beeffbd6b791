package app.terminal.codes;

/**
 * Each constant carries its key text in value, with the "talteza:" prefix and exact case. For
 * example, TALTEZA_QRCTIMEOUT holds "talteza:QRCTimeout"; name() gives the constant name, not this
 * text.
 */
public enum TaltezaConfigKey {
	TALTEZA_AUTO_COMMIT("talteza:AutoCommit"),
	TALTEZA_PROTOCOL_LEVEL("talteza:ProtocolLevel"),
	TALTEZA_COMMIT_TIMEOUT("talteza:CommitTimeout"),
	TALTEZA_PROCEED_TIMEOUT("talteza:ProceedTimeout"),
	TALTEZA_GUIDES("talteza:Guides"),
	TALTEZA_CARD_INSERTION_TIMEOUT("talteza:CardInsertionTimeout"),
	TALTEZA_CARD_REMOVAL_TIMEOUT("talteza:CardRemovalTimeout"),
	TALTEZA_AUTO_SHIFT_MANAGEMENT("talteza:AutoShiftManagement"),
	TALTEZA_AUTO_SHUTTER_MANAGEMENT("talteza:AutoShutterManagement"),
	TALTEZA_PARTIAL_APPROVAL("talteza:PartialApproval"),
	TALTEZA_DCC("talteza:Dcc"),
	TALTEZA_TIP("talteza:Tip"),
	TALTEZA_PARTIAL_COMMIT("talteza:PartialCommit"),
	TALTEZA_PROCEED_REQUIRED("talteza:ProceedRequired"),
	TALTEZA_ALLOW_CLOSED_CARD_INSERT("talteza:AllowClosedCardInsert"),
	TALTEZA_QRCTIMEOUT("talteza:QRCTimeout"),
	TALTEZA_LATE_CHECKIN_TIMEOUT("talteza:LateCheckinTimeout"),
	TALTEZA_FAST_NTF_MODE("talteza:FastNtfMode"),
	TALTEZA_PERSISTENT_STATE("talteza:PersistentState"),
	TALTEZA_THIRD_PARTY_APPS("talteza:ThirdPartyApps"),
	/**
	 * The lone semicolon ends the constant list. The trailing comma before it is allowed, so a
	 * constant can be added without editing the previous line.
	 */
	;

	public final String value;
	TaltezaConfigKey(String value) {
		this.value = value;
	}
}
