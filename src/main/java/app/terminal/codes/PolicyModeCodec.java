/*
 * Turns PolicyMode values into their text names through a HashMap filled at class initialization,
 * while a second map stores the same three pairs keyed by text.
 */
package app.terminal.codes;

import app.domain.PolicyMode;
import java.util.HashMap;
import java.util.Map;

public final class PolicyModeCodec {
	private static final Map<PolicyMode, String> policyModeNames = new HashMap<>();
	static {
		policyModeNames.put(PolicyMode.MANDATORY, "Mandatory");
		policyModeNames.put(PolicyMode.ALLOWED_WITH_FALLBACK, "AllowedWithFallback");
		policyModeNames.put(PolicyMode.NOT_ALLOWED, "NotAllowed");
	}

	private static final Map<String, PolicyMode> policyModesByName = new HashMap<>();
	static {
		policyModesByName.put("Mandatory", PolicyMode.MANDATORY);
		policyModesByName.put("AllowedWithFallback", PolicyMode.ALLOWED_WITH_FALLBACK);
		policyModesByName.put("NotAllowed", PolicyMode.NOT_ALLOWED);
	}

	/**
	 * Returns null when policyMode is null or not in the map; NOT_ALLOWED gives "NotAllowed".
	 */
	public static String policyModeName(PolicyMode policyMode) {
		return policyModeNames.get(policyMode);
	}
}
