/*
 * Converts integer result values to ResultCode constants through a lookup map of three pairs, 0 to
 * 2, filled at class initialization, alongside a reverse map.
 */
package app.terminal.codes;

import app.domain.ResultCode;
import java.util.HashMap;
import java.util.Map;

public final class ResultCodeCodec {
	private static final Map<ResultCode, Integer> resultCodeValues = new HashMap<>();
	static {
		resultCodeValues.put(ResultCode.OK, 0);
		resultCodeValues.put(ResultCode.FAIL_REQUEST_TO_LATE, 1);
		resultCodeValues.put(ResultCode.FAIL_AMOUNT_TO_HIGH, 2);
	}

	private static final Map<Integer, ResultCode> resultCodesByValue = new HashMap<>();
	static {
		resultCodesByValue.put(0, ResultCode.OK);
		resultCodesByValue.put(1, ResultCode.FAIL_REQUEST_TO_LATE);
		resultCodesByValue.put(2, ResultCode.FAIL_AMOUNT_TO_HIGH);
	}

	/**
	 * The int is boxed for the lookup, and any value outside 0 to 2, such as 3 or -1, returns
	 * null.
	 */
	public static ResultCode resultCodeFromValue(int value) {
		return resultCodesByValue.get(value);
	}
}
