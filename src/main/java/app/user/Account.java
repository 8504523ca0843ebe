package app.user;

import app.graphics.Rendered;

/**
 * The signed-in user's account as the home screen's profile card shows it: the profile that the
 * card reads the user's team from.
 */
public final class Account {
	public final Rendered profile;

	public Account(Rendered profile) {
		this.profile = profile;
	}
}
