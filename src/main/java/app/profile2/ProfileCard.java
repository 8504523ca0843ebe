package app.profile2;

import app.account.Account;

/**
 * A card showing one account's profile; its fields are read through ValueSupplier.
 */
public final class ProfileCard {
	public Account profile;
}
