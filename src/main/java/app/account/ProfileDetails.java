package app.account;

import java.util.Optional;

import app.film.Picture;
import app.objects.LocalizedText;

/**
 * The details that a user's profile page shows besides the profile itself, as the profile editor
 * fills its form from them: the account, its picture, the status line and an optional link.
 */
public final class ProfileDetails {
	public final Account account;
	public Picture picture;
	/** The status line; null when the user set none. */
	public String status;
	/** The link the user shows to others; empty when the user set none. */
	public Optional<LocalizedText> link = Optional.empty();

	public ProfileDetails(Account account) {
		this.account = account;
	}
}
