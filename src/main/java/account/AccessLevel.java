package account;

import app.account.AccountMode;

/**
 * The account mode that grants root access, under the name that access checks give it; it is the
 * {@link AccountMode} of the same name.
 */
public final class AccessLevel {

	public static final AccountMode ENABLED_ROOT = AccountMode.ENABLED_ROOT;

	private AccessLevel() {
	}
}
