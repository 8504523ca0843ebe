package app.profile2;

import app.asset.Holder;

/**
 * A list of users whose controller's callback hears the user that is picked.
 */
public final class UserListPanel {
	public final Holder list = new Holder();
}
