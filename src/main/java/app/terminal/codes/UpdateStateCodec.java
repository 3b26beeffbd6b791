/*
 * Decodes update status text into UpdateInfo values through a three-entry HashMap built at class
 * initialization, alongside a value-keyed map holding the same pairs toward text.
 */
package app.terminal.codes;

import app.domain.UpdateInfo;
import java.util.HashMap;
import java.util.Map;

public final class UpdateStateCodec {
	private static final Map<UpdateInfo, String> updateStateNames = new HashMap<>();
	static {
		updateStateNames.put(UpdateInfo.UP_TO_DATE, "UpToDate");
		updateStateNames.put(UpdateInfo.RUNNING_NO_REBOOT, "RunningNoReboot");
		updateStateNames.put(UpdateInfo.RUNNING_REBOOT, "RunningReboot");
	}

	private static final Map<String, UpdateInfo> updateStatesByName = new HashMap<>();
	static {
		updateStatesByName.put("UpToDate", UpdateInfo.UP_TO_DATE);
		updateStatesByName.put("RunningNoReboot", UpdateInfo.RUNNING_NO_REBOOT);
		updateStatesByName.put("RunningReboot", UpdateInfo.RUNNING_REBOOT);
	}

	/**
	 * Unknown, differently cased or null text returns null; "RunningReboot" gives RUNNING_REBOOT.
	 */
	public static UpdateInfo updateStateFromName(String value) {
		return updateStatesByName.get(value);
	}
}
