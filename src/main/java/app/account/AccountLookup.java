package app.account;

import app.ui12.MultiCallback;

/**
 * Looks up, describes and refreshes accounts; CACHE is one shared constant for every
 * implementation.
 */
public interface AccountLookup {

	public static final MultiCallback CACHE = new MultiCallback(12);

	/** The lookup where there is no game controller: it hides no one and changes no account. */
	public static final AccountLookup NONE = new AccountLookup() {
		@Override
		public String describeAccount(String section_, UserId user_) {
			return section_;
		}

		@Override
		public boolean isBanned(UserId user_) {
			return false;
		}

		@Override
		public Account refreshAccount(Account account_) {
			return account_;
		}
	};

	public abstract String describeAccount(String section_, UserId user_);

	public abstract boolean isBanned(UserId user_);

	public abstract Account refreshAccount(Account account_);

}
