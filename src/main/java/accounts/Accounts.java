package accounts;

import app.account.Account;
import app.account.AccountMode;
import app.account.UserId;

/**
 * Rules on accounts that views share: the id that stands for no user, and who may see what other
 * users cannot (incognito games, their owners and links).
 */
public final class Accounts {

	/** The id of no user. */
	public static final UserId NONE = UserId.ANONYMOUS;

	private Accounts() {
	}

	/**
	 * True for a root account; with anyEnabled, for any enabled account as well.
	 */
	public static boolean canAccess(Account account, boolean anyEnabled) {
		if (account == null || account.mode == null) {
			return false;
		}
		return account.mode == AccountMode.ENABLED_ROOT || (anyEnabled && account.mode.isEnabled());
	}
}
