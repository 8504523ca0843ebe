package app.account;

/**
 * A listener of account changes; owner is the object it reports to, which may itself be a
 * listener, up to the screen host of the account screen.
 */
public class AccountListener {
	public final Object owner;

	public AccountListener(Object owner) {
		this.owner = owner;
	}
}
