/*
 * Lookup service for account descriptions, ban checks and refreshes, with a shared callback cache
 * constant.
 */
package app.account;

import app.ui12.MultiCallback;

public interface AccountLookup {

	public static final MultiCallback CACHE = new MultiCallback(12);

	public abstract String describeAccount(String section_, UserId user_);

	public abstract boolean isBanned(UserId user_);

	public abstract Account refreshAccount(Account account_);

}
