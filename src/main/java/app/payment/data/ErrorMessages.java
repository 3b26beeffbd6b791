/*
 * Looks up human-readable texts for error codes. The first lookup loads a CSV resource into a
 * static map from ErrorCode to language tag to text, and later lookups read only that map.
 * findMessage returns null when nothing fits, while getMessage falls back to the code's toString.
 */
package app.payment.data;

import app.domain.ErrorCode;
import app.terminal.codes.ResultCodeMapper;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ErrorMessages {

	/**
	 * Null until the first lookup. Afterwards it holds an entry for every ErrorCode, left empty
	 * for codes absent from the file.
	 */
	private static Map<ErrorCode, Map<String, String>> messagesByType;

	private ErrorMessages() {}

	/**
	 * Strips the enclosing quotes only when the cell starts with a quote and has at least two
	 * characters, then turns \" into a plain quote. For example, "say \"hi\"" becomes say "hi".
	 */
	private static String unquote(String str) {
		if (str.length() < 2)
			return str;
		if (str.charAt(0) != '"')
			return str;
		else
			return str.substring(1, str.length() - 1).replace("\\\"", "\"");
	}

	public static String getMessage(ErrorCode resultCode, String locale) {
		String message = findMessage(resultCode, locale);
		if (message == null)
			return resultCode.toString();
		else
			return message;
	}

	/**
	 * @param resultCode typeId of the result
	 * @param request     is absolutely necessary to get the right text localization!
	 * @return a human readable result message
	 */
	public static String getMessageForRequest(ErrorCode resultCode, Terminal request) {
		return getMessage(
				resultCode,
				request.getConfigData() == null ? "" : request.getConfigData().getLabel()
		);
	}

	public static String findMessage(ErrorCode resultCode, String locale) {
		if (messagesByType == null)
			loadMessages();

		Map<String, String> messages = messagesByType.get(resultCode);
		if (messages == null)
			return null;

		// Matching ignores case, and bare de or fr map to the Swiss variants, so "DE" looks up
		// de-ch. A missing or empty text falls back to the "default" entry. locale must not be
		// null.
		String searchKey = locale.toLowerCase();
		if (searchKey.equals("de"))
			searchKey = "de-ch";
		else if (searchKey.equals("fr"))
			searchKey = "fr-ch";
		String key = messages.get(searchKey);
		if (key != null && !key.isEmpty())
			return key;
		else {
			key = messages.get("default");
			if ((key != null) && (!key.isEmpty())) {
				return key;
			}
		}
		return null;
	}

	/**
	 * @param resultCode error type.
	 * @param request    is absolutely necessary to get the right text localization!
	 * @return a human readable error message
	 */
	public static String findMessageForRequest(ErrorCode resultCode, Terminal request) {
		return findMessage(resultCode, (request.getConfigData() == null) ? "" : request.getConfigData().getLabel());
	}

	private static void loadMessages() {
		messagesByType = new HashMap<>();
		InputStream input =
				ErrorMessages.class.getResourceAsStream("/resources/errorMessages.csv");

		// A cell is either a quoted string that may contain \" escapes or a run of non-comma
		// characters. Commas are never matched, so an empty cell between two commas yields no
		// match.
		Pattern cellPattern = Pattern.compile("\"(\\\\\"|[^\"])*\"|[^,]+");
		BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
		Map<Integer, ErrorCode> codeByXmlValue = new HashMap<>();

		for (ErrorCode resultCode : ErrorCode.values()) {
			messagesByType.put(resultCode, new HashMap<String, String>());
			codeByXmlValue.put(ResultCodeMapper.toCode(resultCode), resultCode);
		}

		try {
			String line = reader.readLine();
			List<String> languageHeader = null;
			while (line != null) {
				if (!line.isEmpty()) {
					Matcher cellMatcher = cellPattern.matcher(line);

					// The first non-empty line is the header, and its cells after the third name
					// the language columns.
					if (languageHeader == null) {
						languageHeader = new ArrayList<>();
						// the first three cells precede the language columns
						cellMatcher.find();
						cellMatcher.find();
						cellMatcher.find();
						while (cellMatcher.find()) {
							languageHeader.add(unquote(cellMatcher.group()).toLowerCase());
						}
					} else {
						// Data rows skip the first cell, read the numeric id from the second and
						// skip the third. A non-numeric id throws, which ends loading.
						cellMatcher.find();

						cellMatcher.find(); // id cell
						Map<String, String> messages = messagesByType.get(codeByXmlValue.get(Integer.parseInt(unquote(cellMatcher.group()))));

						cellMatcher.find();

						if (messages != null) {
							boolean isDefault = true;
							for (String header : languageHeader) {
								if (!cellMatcher.find())
									break;
								// The first language column is also stored under "default". A row
								// with fewer cells than headers stops early.
								if (isDefault) {
									messages.put("default", unquote(cellMatcher.group()));
									isDefault = false;
								}
								messages.put(header, unquote(cellMatcher.group()));
							}
						}
					}
				}
				line = reader.readLine();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				reader.close();
			} catch (Exception ignored) {
			}
		}
	}
}
