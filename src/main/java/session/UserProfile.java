package session;

import app.account.Account;
import app.account.UserId;
import app.film.Picture;
import app.locale.Country;
import app.profile.Gender;
import app.time.DateTime;

/**
 * The profile of a user as the session holds it: the account, the names, the personal details and
 * the avatar. Every detail may be null when the user set none.
 */
public final class UserProfile {

	/** The account the profile belongs to. */
	public Account account;

	public String username;
	public String displayName;

	public Country country;
	public Gender gender;
	public DateTime birthDate;

	/** The user's avatar as it is shown. */
	public Picture avatar;

	public UserProfile(Account account) {
		this.account = account;
	}

	/** The id of the profile's user; null while the profile has no account. */
	public UserId getId() {
		return account != null ? account.getUserId() : null;
	}
}
