package app.activity;

import app.model4.LinearLayout;

/**
 * Loads the recent activity of a user into a list of the user menu; the listener hears of
 * failures.
 */
public final class UserActivityLoader {
	public final Object user;
	public final Object context;
	public final LinearLayout list;
	public final Object listener;

	public UserActivityLoader(Object user, Object context, LinearLayout list, Object listener) {
		this.user = user;
		this.context = context;
		this.list = list;
		this.listener = listener;
	}
}
