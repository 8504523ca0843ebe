package app.account;

/**
 * The details of a user that the options form is loaded with; account is null when the user has
 * none.
 */
public final class UserDetails {
	public final Account account;

	public UserDetails(Account account) {
		this.account = account;
	}
}
