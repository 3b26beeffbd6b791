/*
 * Translates account-type text into AccountType values through a fixed HashMap filled when the
 * class initializes, while a second map holds the same three pairs in the other direction. Lookups
 * are exact and case-sensitive.
 */
package app.terminal.codes;

import app.domain.AccountType;
import java.util.HashMap;
import java.util.Map;

public final class AccountTypeCodec {
	private static final Map<AccountType, String> accountTypeNames = new HashMap<>();
	static {
		accountTypeNames.put(AccountType.CHEQUE, "Cheque");
		accountTypeNames.put(AccountType.SAVINGS, "Savings");
		accountTypeNames.put(AccountType.CREDIT, "Credit");
	}

	private static final Map<String, AccountType> accountTypesByName = new HashMap<>();
	static {
		accountTypesByName.put("Cheque", AccountType.CHEQUE);
		accountTypesByName.put("Savings", AccountType.SAVINGS);
		accountTypesByName.put("Credit", AccountType.CREDIT);
	}

	/**
	 * Returns null when the name is absent, so "cheque" yields null while "Cheque" yields CHEQUE.
	 */
	public static AccountType accountTypeFromName(String value) {
		if (!accountTypesByName.containsKey(value)) {
			return null;
		}

		return accountTypesByName.get(value);
	}
}
