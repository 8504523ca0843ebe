package dialogs;

import app.asset.Holder;

/**
 * A user's card in a profile: the meetup entry selected on it.
 */
public final class UserCard {
	/** The selected entry, wrapped; its value is null while nothing is selected. */
	public final Holder selection = new Holder();
}
